/*
 * Sends all grocery lists to every connected wearable node. It builds and connects a
 * GoogleApiClient with the Wearable API, then for each node writes the current lists into the
 * shared payload object and sends its text as bytes on the /MyGrocery/Watch path.
 */
package app.billing;

import app.suggest.store.DataStore;
import app.suggest.store.WatchListener;

import com.drabevik.kaiju.GroceryListenerService;
import com.drabevik.kaiju.data.GroceryList;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

import org.json.JSONObject;

public class WatchSyncTask implements Runnable {
    public final GroceryListenerService service;
    public final JSONObject payload;

    public WatchSyncTask(GroceryListenerService service, JSONObject message) {
        this.service = service;
        this.payload = message;
    }

    @Override
    public void run() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.service);
        builder.addApi(Wearable.API);
        GoogleApiClient client = builder.build();
        // blockingConnect and await block the calling thread, so this task has to run off the main
        // thread.
        client.blockingConnect();

        // Send the current lists to every connected node.
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            MessageApi messageClient = Wearable.MessageApi;
            String nodeId = node.getId();
            ArrayList<GroceryList> list = DataStore.getInstance().listData.getLists();
            JSONObject message = this.payload;
            // The same payload object is rewritten for each node, with lists re-read from
            // DataStore every iteration, so each node gets the latest state.
            WatchListener.buildListsJson(list, message, true);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = message.toString().getBytes();
            messageClient.sendMessage(client, nodeId, "/MyGrocery/Watch", bytes);
        }
    }
}
