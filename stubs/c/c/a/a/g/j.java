// Stands in for Play services WearableListenerService, older build (shortened name c.c.a.a.g.j): a Service whose e(MessageEvent) receives the messages handed to it.
package c.c.a.a.g;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class j extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** onMessageReceived */
    public void e(f messageEvent) {
    }
}
