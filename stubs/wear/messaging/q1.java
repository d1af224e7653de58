// Stands in for Play services Wearable MessageApi.removeListener call (shortened name wear.messaging.q1).
package wear.messaging;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;

public class q1 implements Runnable {
    private final MessageApi.MessageListener listener;

    public q1(GoogleApiClient client, MessageApi.MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        t1.listeners.remove(listener);
    }
}
