// Stands in for Play services Wearable NodeApi implementation (shortened name wear.messaging.z1): the connected nodes are the ones a caller added.
package wear.messaging;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class z1 implements NodeApi {
    /** The connected nodes; none until a caller adds one. */
    public static final List<Node> nodes = new CopyOnWriteArrayList<>();

    public static void addNode(final String id) {
        nodes.add(() -> id);
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> connected = new ArrayList<>(nodes);
        return new PendingResult<>(() -> connected);
    }
}
