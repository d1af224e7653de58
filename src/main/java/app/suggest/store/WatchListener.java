/*
 * Links the phone app to a paired watch over the Wearable data layer. It builds and connects a
 * GoogleApiClient, registers for incoming messages once connected, and exchanges JSON text,
 * reading it on the path "/MyGrocery/App" and writing it on "/MyGrocery/Watch". Incoming messages
 * are dispatched on their "mt" value: handshakes (mt 1) set nodeId and watchState, and item
 * updates (mt 5) edit the shared DataStore lists. The outgoing item, list and deletion updates are
 * sent only while watchState is 1, to the node the handshake recorded. The outgoing list JSON
 * includes every key that applyRemoteLists reads back.
 */
package app.suggest.store;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.billing.RefreshTask;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.TimedHandler;
import app.ui.grocery.ItemListScreen;

import c.e.b.c.f.l.m;
import wear.messaging.r1;
import wear.messaging.u1;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchListener implements MessageApi.MessageListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public GoogleApiClient apiClient;
    /**
     * This is the target of sendMessage. It stays empty until a handshake with lt 1 or 2 records
     * the sender, and lt 3 resets it to empty. sendHandshake treats an empty value as a reason to
     * broadcast to all connected nodes.
     */
    public String nodeId = "";
    /**
     * Starts at 0, becomes 1 after a handshake of type 1 or 2, and returns to 0 after type 3; the
     * send update methods do nothing unless it is 1.
     */
    public int watchState = 0;
    public MainActivity activity;
    /**
     * applyItemUpdate uses this to delay a sync after purchase changes on synced lists.
     */
    public TimedHandler syncTimer;

    /**
     * The TimedHandler is made in a posted runnable. If this runs off the UI thread,
     * syncTimer can still be null when the first message arrives.
     */
    public WatchListener(MainActivity cur_activity) {
        activity = cur_activity;
        nodeId = "";
        cur_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncTimer = new TimedHandler(activity);
            }
        });
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(Wearable.API);
        m.j(this, "Listener must not be null");
        builder.l.add(this);
        m.j(this, "Listener must not be null");
        builder.m_2.add(this);
        apiClient = builder.build();
        // connect() returns before the connection exists; message listening is set up later, in
        // onConnected.
        apiClient.connect();
        try {
            // Whether the package named here is installed decides if nodes are probed. If it is
            // installed, ConnectionChecker runs on a new thread because its node query blocks. If
            // it is not, the watch is marked disconnected without any query.
            activity.getPackageManager().getPackageInfo("com.google.android.wearable.app", PackageManager.GET_META_DATA);
            new Thread(new ConnectionChecker(this, activity)).start();
        } catch (PackageManager.NameNotFoundException e) {
            FeatureFlags.watchConnected = false;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        GoogleApiClient client = this.apiClient;

        // Listen for messages sent by the watch.
        IntentFilter[] filters = new IntentFilter[1];
        // The filter matches message-received intents with the wear scheme and any host.
        IntentFilter filter = new IntentFilter("com.google.android.gms.wearable.MESSAGE_RECEIVED");
        filter.addDataScheme("wear");
        filter.addDataAuthority("*", null);
        filters[0] = filter;
        ListenerHolder registration = client.registerListener(this);
        client.enqueue(new r1(client, this, registration, filters));
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The bytes in f are decoded with the platform default charset, and the result is parsed
        // as JSON below.
        u1 event = (u1) messageEvent;
        String rcvdText = new String(event.f);

        // Messages on any other path are ignored, and the comparison ignores case.
        if (event.d.equalsIgnoreCase("/MyGrocery/App")) {
            try {
                JSONObject inObject = new JSONObject(rcvdText);
                // Message types other than 1 and 5 match no case and are ignored. A missing or
                // non-integer mt throws JSONException, which is caught at the end and only logged.
                switch (inObject.getInt("mt")) {
                    case 1: //Handshake
                        switch (inObject.getInt("lt")) {
                            // lt 1 is a handshake request: the sender is recorded, the link is
                            // marked up, and the reply carries lt 2. The reply includes the open
                            // list's id as ss only in view modes 3, 4, 6 and 7.
                            case 1:
                                nodeId = event.g;
                                watchState = 1;
                                JSONObject outObject = new JSONObject();
                                try {
                                    outObject.put("mt", 1);
                                    outObject.put("lt", 2);
                                    if (DisplaySettings.viewMode == 3 || DisplaySettings.viewMode == 6 || DisplaySettings.viewMode == 4 || DisplaySettings.viewMode == 7) {
                                        outObject.put("ss", AppState.openList.getLocalID());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sendMessage(outObject.toString());
                                break;
                            // lt 2 is a handshake reply. Besides recording the sender, it may
                            // carry all lists under al to merge and a list id under ss to open on
                            // the phone.
                            case 2:
                                nodeId = event.g;
                                watchState = 1;
                                if (inObject.has("al")) {
                                    applyRemoteLists(inObject);
                                }
                                // navigationBlocked suppresses only the list selection; lists from
                                // al have already been applied, and the refresh below still runs.
                                if (!FeatureFlags.navigationBlocked) {
                                    // A reply without "ss" selects no list.
                                    int ss = inObject.optInt("ss", 0);
                                    if (ss > 0) {
                                        final GroceryList selected = DataStore.getInstance().listData.getListByLocalId(ss);
                                        if (selected != null) {
                                            // The screen change is posted to the main layout so
                                            // that it runs on the UI thread; selected is final so
                                            // the runnable can capture it.
                                            this.activity.mainLayout.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MainActivity current = WatchListener.this.activity;
                                                    final GroceryList list = selected;
                                                    // In view mode 1 the list is only queued as
                                                    // pendingList with startAction 3, and no screen is
                                                    // built. Mode 2 opens the list with the int argument
                                                    // 1. Modes 3 and 6 open it with 0, but only if it is
                                                    // not already the open list. Any other mode does
                                                    // nothing.
                                                    if (DisplaySettings.viewMode == 1) {
                                                        current.pendingList = list;
                                                        DisplaySettings.startAction = 3;
                                                    }
                                                    ItemListScreen listScreen = null;
                                                    if (DisplaySettings.viewMode == 2) {
                                                        listScreen = new ItemListScreen(current, list, 1, false, false);
                                                    } else if (DisplaySettings.viewMode == 3) {
                                                        if (list.getLocalID() != AppState.openList.getLocalID()) {
                                                            listScreen = new ItemListScreen(current, list, 0, false, false);
                                                        }
                                                    } else if (DisplaySettings.viewMode == 6) {
                                                        if (list.getLocalID() != AppState.openList.getLocalID()) {
                                                            listScreen = new ItemListScreen(current, list, 0, false, false);
                                                        }
                                                    }
                                                    if (listScreen != null) {
                                                        listScreen.createLayout(current.mainLayout.getContentLayerTwoContainer());
                                                        if (DisplaySettings.viewMode == 6) {
                                                            current.startPanel.groceryAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                                // This refresh runs for every lt 2 message, even when no list was
                                // selected.
                                this.activity.runOnUiThread(new RefreshTask(this.activity));
                                break;
                            // lt 3 ends the link; clearing nodeId and watchState stops the send
                            // update methods until the next handshake.
                            case 3:
                                nodeId = "";
                                watchState = 0;
                                break;
                        }
                        break;
                    case 5: //Updated item
                        // Within mt 5 the keys are checked in order: del wins over imp, and only a
                        // message with neither is treated as a purchase update. Deletions and
                        // importance changes are posted to the UI thread, while the purchase
                        // update runs directly on this callback's thread.
                        if (inObject.has("del")) {
                            try {
                                int listId = inObject.getInt("lid");
                                int localId = inObject.getInt("id");
                                this.activity.runOnUiThread(new ItemRemover(this, listId, localId));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing lid or id aborts with only a log, before anything is
                                // posted.
                                return;
                            }
                        } else if (inObject.has("imp")) {
                            try {
                                int listId = inObject.getInt("lid");
                                int localId = inObject.getInt("id");
                                boolean important = inObject.getBoolean("i");
                                this.activity.runOnUiThread(new ItemToggler(this, listId, localId, important));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            applyItemUpdate(inObject);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges the watch's lists into the local data in place. Each listed list that exists here has
     * its items matched by id, and those items take the watch's weight, purchased and important
     * values; unknown lists and items are skipped. A malformed entry throws JSONException, which
     * ends the whole loop with only a log and leaves the earlier lists already changed.
     */
    public static void applyRemoteLists(JSONObject inObject) {
        try {
            JSONArray jsonAllLists = inObject.getJSONArray("al");
            for (int listInd = 0; listInd < jsonAllLists.length(); listInd++) {
                JSONObject jsonList = jsonAllLists.getJSONObject(listInd);
                int listId = jsonList.getInt("lid");
                final GroceryList list = DataStore.getInstance().listData.getListByLocalId(listId);
                if (list != null) {
                    JSONArray jsonItemArray = jsonList.getJSONArray("li");
                    ArrayList<Item> overwritableItems = new ArrayList<>();
                    for (int itemInd = 0; itemInd < jsonItemArray.length(); itemInd++) {
                        JSONObject itemObject = jsonItemArray.getJSONObject(itemInd);
                        int localId = itemObject.getInt("id");
                        Item item = list.findItemByLocalId(localId);
                        if (item != null) {
                            item.setWeight(itemObject.getInt("w"));
                            item.setPurchased(itemObject.getBoolean("p"));
                            item.setImportant(itemObject.getBoolean("i"));
                            if (!list.isSynced()) {
                                overwritableItems.add(item);
                            }
                        }
                    }
                    ArrayList<Item> deleteItems = new ArrayList<>();
                    // Unsynced lists mirror the watch: any active item the watch did not report is
                    // deleted. If no item matched, nothing is deleted, so an empty li never
                    // empties a list. For example, if the local items are 1, 2 and 3 and the watch
                    // reports 1 and 3, item 2 is removed.
                    if (!list.isSynced() && overwritableItems.size() > 0) {
                        // Deletions are collected first and applied after this loop, so the active
                        // item list is not changed while it is being iterated.
                        for (Item existingItem : list.getActiveItems()) {
                            if (!overwritableItems.contains(existingItem)) {
                                deleteItems.add(existingItem);
                            }
                        }
                    }
                    for (Item removeItem : deleteItems) {
                        list.deleteActiveItemByLocalId(removeItem.getLocalId());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an al array of lists to the given object and returns that same object. With synced
     * true, unsynced lists are left out and each list is sent with s true; otherwise every list is
     * sent with its own synced state. On a JSONException the error is only logged, and al is not
     * added.
     */
    public static JSONObject buildListsJson(ArrayList<GroceryList> allLists, JSONObject allListsObject, boolean synced) {
        try {
            JSONArray jsonAllLists = new JSONArray();
            for (GroceryList list : allLists) {
                if (synced && !list.isSynced()) {
                    continue;
                }
                JSONObject jsonList = new JSONObject();
                jsonList.put("lid", list.getLocalID());
                jsonList.put("ln", list.getName());
                jsonList.put("lc", list.getColor());
                jsonList.put("s", synced ? true : list.isSynced());
                JSONArray jsonItemArray = new JSONArray();
                for (Item item : list.getActiveItems()) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put("id", item.getLocalId());
                    itemObject.put("w", item.getWeight());
                    itemObject.put("n", item.getName());
                    itemObject.put("q", item.getQuantity());
                    itemObject.put("p", item.isPurchased());
                    itemObject.put("i", item.isImportant());
                    jsonItemArray.put(itemObject);
                }
                jsonList.put("li", jsonItemArray);
                jsonAllLists.put(jsonList);
            }
            allListsObject.put("al", jsonAllLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allListsObject;
    }

    /**
     * Sends one item's current fields as an mt 5 message, the same type that onMessageReceived
     * handles as an incoming item update; nothing is sent unless watchState is 1.
     */
    public void sendItemUpdate(Item item) {
        if (watchState == 1) {
            JSONObject outObject = new JSONObject();
            try {
                outObject.put("mt", 5);
                outObject.put("lid", item.getListId());
                outObject.put("id", item.getLocalId());
                outObject.put("w", item.getWeight());
                outObject.put("n", item.getName());
                outObject.put("q", item.getQuantity());
                outObject.put("p", item.isPurchased());
                outObject.put("i", item.isImportant());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(outObject.toString());
        }
    }

    /**
     * Sends a whole list with all its active items as an mt 4 message, only while watchState is 1.
     */
    public void sendListUpdate(GroceryList changedList, boolean isNew, boolean showIndicator) {
        JSONObject outObject;
        if (watchState == 1) {
            outObject = new JSONObject();
            try {
                outObject.put("mt", 4);
                // The keys "new" and "ow" carry isNew and showIndicator respectively.
                outObject.put("new", isNew);
                outObject.put("ow", showIndicator);
                outObject.put("lid", changedList.getLocalID());
                outObject.put("ln", changedList.getName());
                outObject.put("lc", changedList.getColor());
                outObject.put("s", changedList.isSynced());

                JSONArray jsonItemArray = new JSONArray();

                for (Item item : changedList.getActiveItems()) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put("id", item.getLocalId());
                    itemObject.put("w", item.getWeight());
                    itemObject.put("n", item.getName());
                    itemObject.put("q", item.getQuantity());
                    itemObject.put("p", item.isPurchased());
                    itemObject.put("i", item.isImportant());
                    jsonItemArray.put(itemObject);
                }
                outObject.put("li", jsonItemArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(outObject.toString());
        }
    }

    /**
     * Tells the watch that a list is gone, using mt 7 and only the list id.
     */
    public void sendListDeleted(int localId) {
        JSONObject outObject;
        if (watchState == 1) {
            outObject = new JSONObject();
            try {
                outObject.put("mt", 7);
                outObject.put("lid", localId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(outObject.toString());
        }
    }

    /**
     * Sends without waiting for the result, so no delivery failure is seen here. The text is
     * encoded with the platform default charset, which matches how incoming messages are decoded.
     * Callers in this class check watchState or nodeId first.
     */
    public final void sendMessage(final String message) {
        MessageApi api = Wearable.MessageApi;
        GoogleApiClient client = this.apiClient;
        String target = nodeId;
        byte[] outBytes = message.getBytes();
        api.sendMessage(client, target, "/MyGrocery/Watch", outBytes);
    }

    /**
     * Opens a handshake with lt 1; the watch's lt 2 reply is what sets nodeId and watchState.
     */
    public void sendHandshake() {
        final JSONObject handshake = new JSONObject();
        try {
            handshake.put("mt", 1);
            handshake.put("lt", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (nodeId.equals("")) {
            // No known watch yet: send to every connected node.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NodeApi nodeApi = Wearable.NodeApi;
                    GoogleApiClient client = WatchListener.this.apiClient;

                    for (Node remoteNode : nodeApi.getConnectedNodes(client).await().getNodes()) {
                        MessageApi api = Wearable.MessageApi;
                        api.sendMessage(WatchListener.this.apiClient, remoteNode.getId(), "/MyGrocery/Watch", handshake.toString().getBytes());
                    }
                }
            }).start();
        } else {
            sendMessage(handshake.toString());
        }
    }

    /**
     * Applies a purchase change from the watch on the calling thread. The purchased state and its
     * change flag are set only if the item exists. Once the list exists, though, the sync
     * scheduling, background save and UI refresh below run either way.
     */
    public final void applyItemUpdate(JSONObject inObject) {
        try {
            int listId = inObject.getInt("lid");
            int itemId = inObject.getInt("id");
            boolean isPurchased = inObject.getBoolean("p");

            GroceryList list = DataStore.getInstance().listData.getListByLocalId(listId);
            if (list != null) {
                Item item = list.findItemByLocalId(itemId);
                if (item != null) {
                    item.setPurchased(isPurchased);
                    item.getChangeFlags().setPurchaseChanged(true);
                }
                if (list.isSynced()) {
                    // Synced lists go through the timer's delayed message, whereas ItemRemover and
                    // ItemToggler call syncWhenOnline directly.
                    syncTimer.scheduleDelayedMessage();
                }
                if (!MainActivity.isForeground) {
                    DataStore.getInstance().saveListData(activity);
                }
                DataStore.getInstance().notifyUiUpdate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
