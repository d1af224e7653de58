// Stands in for Play services Wearable MessageApi implementation (shortened name wear.messaging.t1): records sent messages, delivers given ones to the registered listeners.
package wear.messaging;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class t1 implements MessageApi {
    /** Every message sent, in order, for a test to read: node id, path and bytes. */
    public static final List<u1> sent = new CopyOnWriteArrayList<>();
    /** Listeners added through r1 and not yet removed through q1. */
    public static final List<MessageApi.MessageListener> listeners = new CopyOnWriteArrayList<>();

    /** The record's g is the target node id. */
    @Override
    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        sent.add(new u1(nodeId, path, data));
    }

    /** Hands a message from a watch node to every registered listener. */
    public static void deliver(String sourceNodeId, String path, byte[] data) {
        u1 event = new u1(sourceNodeId, path, data);
        for (MessageApi.MessageListener listener : listeners) listener.onMessageReceived(event);
    }
}
