/*
 * Runs on a worker thread and asks the Wearable node API, blocking, which nodes are connected
 * through the listener's client. A non-empty result sets the shared watch-connected flag and posts
 * a toast and the handshake to the UI thread. An empty or null result clears the flag.
 * WatchListener's constructor starts it.
 */
package app.suggest.store;

import android.widget.Toast;

import com.drabevik.kaiju.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import app.notify.FeatureFlags;

import java.util.List;

public class ConnectionChecker implements Runnable {
    public final WatchListener listener;
    public final MainActivity activity;

    public ConnectionChecker(WatchListener listener, MainActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        NodeApi api = Wearable.NodeApi;
        GoogleApiClient client = listener.apiClient;

        // await() blocks until the node query finishes, which is why this runs on its own thread.
        List<Node> nodes = api.getConnectedNodes(client).await().getNodes();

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
