package app.suggest.store;

import android.widget.Toast;

import wear.messaging.z1;

import com.drabevik.kaiju.MainActivity;

import app.notify.FeatureFlags;

import java.util.List;

/**
 * Checks on a worker thread whether any wear node is connected. When one is, it shows a toast and
 * starts the handshake on the UI thread.
 */
public class ConnectionChecker implements Runnable {
    public final WatchListener listener;
    public final MainActivity activity;

    public ConnectionChecker(WatchListener listener, MainActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        c.e.b.c.n.h api = c.e.b.c.n.i.b;
        c.e.b.c.f.j.c_2 client = listener.apiClient;

        // The node lookup call may block, which is why this is a Runnable started on its own
        // thread.
        List<c.e.b.c.n.g> nodes = ((c.e.b.c.n.h.a_2) ((z1) api).a(client).b()).E();

        if (nodes != null && nodes.size() > 0) {
            FeatureFlags.watchConnected = true;
            activity.mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Connected to watch.", Toast.LENGTH_LONG).show();
                    listener.sendHandshake();
                }
            });
        } else {
            FeatureFlags.watchConnected = false;
        }
    }
}
