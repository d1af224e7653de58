// Stands in for Play services Wearable MessageApi.removeListener call (shortened name wear.messaging.q1).
package wear.messaging;

import c.e.b.c.f.j.c_2;
import c.e.b.c.n.e_2;

public class q1 implements Runnable {
    private final e_2.a_2 listener;

    public q1(c_2 client, e_2.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        t1.listeners.remove(listener);
    }
}
