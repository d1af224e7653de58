package app.billing;

import wear.messaging.t1;
import wear.messaging.z1;

import app.suggest.store.DataStore;
import app.suggest.store.WatchListener;

import com.drabevik.kaiju.GroceryListenerService;
import com.drabevik.kaiju.data.GroceryList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends the current grocery lists as JSON to every connected wearable node over one API client.
 */
public class WatchSyncTask implements Runnable {
    public final GroceryListenerService service;
    public final JSONObject payload;

    public WatchSyncTask(GroceryListenerService service, JSONObject message) {
        this.service = service;
        this.payload = message;
    }

    @Override
    public void run() {
        c.e.b.c.f.j.c_2.a_2 builder = new c.e.b.c.f.j.c_2.a_2(this.service);
        builder.a(c.e.b.c.n.i.c);
        c.e.b.c.f.j.c_2 client = builder.b();
        // The client is connected before the node query, because the query and the sends below run
        // on this client.
        client.d();

        // Send the current lists to every connected node.
        for (c.e.b.c.n.g node : ((c.e.b.c.n.h.a_2) ((z1) c.e.b.c.n.i.b).a(client).b()).E()) {
            c.e.b.c.n.e_2 messageClient = c.e.b.c.n.i.a;
            String nodeId = node.getId();
            ArrayList<GroceryList> list = DataStore.getInstance().listData.getLists();
            // The same payload object is filled again for each node, so every node gets the same
            // lists as bytes in the default charset.
            JSONObject message = this.payload;
            WatchListener.buildListsJson(list, message, true);
            byte[] bytes = message.toString().getBytes();
            ((t1) messageClient).a(client, nodeId, "/MyGrocery/Watch", bytes);
        }
    }
}
