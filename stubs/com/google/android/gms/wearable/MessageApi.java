// Stands in for Play services Wearable MessageApi and its MessageListener.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

public interface MessageApi {
    interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    /**
     * Returns nothing in this stub, while Play services' sendMessage returns a PendingResult of
     * SendMessageResult.
     */
    void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);
}
