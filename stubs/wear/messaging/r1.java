// Stands in for Play services Wearable MessageApi.addListener call (shortened name wear.messaging.r1).
package wear.messaging;

import android.content.IntentFilter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.MessageApi;

public class r1 implements Runnable {
    private final MessageApi.MessageListener listener;

    public r1(GoogleApiClient client, MessageApi.MessageListener listener, ListenerHolder registration, IntentFilter[] filters) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!t1.listeners.contains(listener)) t1.listeners.add(listener);
    }
}
