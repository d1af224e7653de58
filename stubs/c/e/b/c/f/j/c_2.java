// Stands in for Google Play services GoogleApiClient (shortened name c.e.b.c.f.j.c_2): connecting succeeds at once and calls the connection callbacks.
package c.e.b.c.f.j;

import android.content.Context;
import android.os.Bundle;

import c.e.b.c.f.j.h.j;

import java.util.ArrayList;

public class c_2 {
    public final ArrayList<b_2> callbacks = new ArrayList<>();
    public boolean connected;

    /** ConnectionCallbacks */
    public interface b_2 {
        void W(Bundle connectionHint);

        void a(int cause);
    }

    /** OnConnectionFailedListener; the connection never fails here, so it is never called. */
    public interface c_3 {
        void H(c.e.b.c.f.b_2 result);
    }

    /** Builder */
    public static class a_2 {
        public final ArrayList<b_2> l = new ArrayList<>();
        public final ArrayList<c_3> m_2 = new ArrayList<>();

        public a_2(Context context) {
        }

        /** addApi */
        public void a(Object api) {
        }

        /** build */
        public c_2 b() {
            c_2 client = new c_2();
            client.callbacks.addAll(l);
            return client;
        }
    }

    /** connect */
    public void e() {
        if (connected) return;
        connected = true;
        for (b_2 callback : new ArrayList<>(callbacks)) callback.W(null);
    }

    /** blockingConnect */
    public void d() {
        e();
    }

    /** disconnect */
    public void f() {
        connected = false;
    }

    /** isConnected */
    public boolean i() {
        return connected;
    }

    /** reconnect */
    public void j() {
        f();
        e();
    }

    /** enqueue: the stand-in API calls run at once */
    public void g(Runnable call) {
        call.run();
    }

    /** registerListener */
    public <L> j<L> m(L listener) {
        return new j<>(listener);
    }

    /** registerConnectionCallbacks */
    public void k(b_2 callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    /** registerConnectionFailedListener */
    public void l(c_3 listener) {
    }

    /** unregisterConnectionCallbacks */
    public void n(b_2 callback) {
        callbacks.remove(callback);
    }

    /** unregisterConnectionFailedListener */
    public void o(c_3 listener) {
    }
}
