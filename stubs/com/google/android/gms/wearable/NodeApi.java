// Stands in for Play services Wearable NodeApi and its GetConnectedNodesResult.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;

public interface NodeApi {
    interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    /**
     * Only connected nodes here, while Play services' NodeApi also has getLocalNode.
     */
    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);
}
