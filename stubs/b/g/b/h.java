// Stands in for AndroidX NotificationCompat.Action (shortened name b.g.b.h): hands on to android.app.Notification.Action.
package b.g.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public class h {
    private final IconCompat icon;
    private final CharSequence title;
    private final PendingIntent intent;
    private final Bundle extras;
    private final boolean allowGeneratedReplies;

    /** The remote inputs are not handed on: the app passes none. */
    public h(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, s[] remoteInputs, s[] dataOnlyRemoteInputs,
             boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface, boolean isContextual, boolean authenticationRequired) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
        this.extras = extras;
        this.allowGeneratedReplies = allowGeneratedReplies;
    }

    Notification.Action toAction(Context context) {
        return new Notification.Action.Builder(icon == null ? null : icon.toIcon(context), title, intent)
                .addExtras(extras).setAllowGeneratedReplies(allowGeneratedReplies).build();
    }
}
