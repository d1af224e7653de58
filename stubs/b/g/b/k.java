// Stands in for AndroidX NotificationCompat.Builder (shortened name b.g.b.k): hands on to android.app.Notification.Builder.
package b.g.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class k {
    /** the notification whose icon, defaults, flags and ticker are set directly */
    public final Notification s_2 = new Notification();
    /** colour */
    public int o;
    /** content intent */
    public PendingIntent g;
    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;
    private final ArrayList<n> extenders = new ArrayList<>();

    public k(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** setContentTitle */
    public void f(CharSequence title) {
        this.title = d(title);
    }

    /** setContentText */
    public void e(CharSequence text) {
        this.text = d(text);
    }

    /** setTicker */
    public void j(CharSequence ticker) {
        s_2.tickerText = d(ticker);
    }

    /** setFlag */
    public void g(int flag, boolean on) {
        if (on) s_2.flags |= flag;
        else s_2.flags &= ~flag;
    }

    /** extend */
    public void b(n extender) {
        extenders.add(extender);
    }

    /** build */
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId).setSmallIcon(s_2.icon).setContentTitle(title)
                .setContentText(text).setTicker(s_2.tickerText).setColor(o).setContentIntent(g).setDefaults(s_2.defaults);
        for (n extender : extenders) {
            Notification.WearableExtender wearable = new Notification.WearableExtender();
            for (h action : extender.a) wearable.addAction(action.toAction(context));
            builder.extend(wearable);
        }
        Notification notification = builder.build();
        notification.flags |= s_2.flags;
        return notification;
    }

    /** limitCharSequenceLength */
    public static CharSequence d(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }
}
