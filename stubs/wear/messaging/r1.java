// Stands in for Play services Wearable MessageApi.addListener call (shortened name wear.messaging.r1).
package wear.messaging;

import android.content.IntentFilter;

import c.e.b.c.f.j.c_2;
import c.e.b.c.f.j.h.j;
import c.e.b.c.n.e_2;

public class r1 implements Runnable {
    private final e_2.a_2 listener;

    public r1(c_2 client, e_2.a_2 listener, j registration, IntentFilter[] filters) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!t1.listeners.contains(listener)) t1.listeners.add(listener);
    }
}
