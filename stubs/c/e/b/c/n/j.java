// Stands in for Play services WearableListenerService (shortened name c.e.b.c.n.j): a Service whose g(MessageEvent) receives the messages handed to it.
package c.e.b.c.n;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class j extends Service implements e_2.a_2 {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void g(f_2 messageEvent) {
    }
}
