/*
 * Receives messages from a watch on path "/MyGrocery/Service". It answers list requests, applies
 * item changes, stores lists sent by the watch and records the watch-sync preference. Because list
 * data may not be in memory yet, requests are recorded in flags and pendingChanges, loading is
 * started, and onChange finishes the queued work. A list reply needs both the data (syncRequested)
 * and a connected GoogleApiClient (watchReady), and whichever of onMessageReceived, onChange or
 * onConnected completes the pair sends it. Item changes schedule delayedSync three seconds later
 * to run a server sync, or to save locally when offline.
 */
package com.drabevik.kaiju;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import display.density.WeakMessageHandler;
import app.listener.ChangeListener;
import app.listener.SyncResultListener;
import app.suggest.store.CloudAccount;
import app.suggest.store.DataStore;
import app.suggest.store.WatchListener;
import app.suggest.ServerSyncTask;

import app.notify.PreferenceSaver;

import c.e.b.c.f.l.m;
import wear.messaging.q1;
import wear.messaging.u1;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WearService extends WearableListenerService implements ChangeListener, GoogleApiClient.ConnectionCallbacks, SyncResultListener, WeakMessageHandler.MessageListener {
    
    /**
     * watchReady means the client is connected, syncRequested means list data is ready for a
     * reply, and connectionPending means a reply is waiting for the list data to load.
     * sendWatchUpdate resets all three.
     */
    public boolean watchReady=false, syncRequested=false, connectionPending=false;
    /**
     * Pairs with pendingMessage: an mt 10 payload held until the list data loads.
     */
    public boolean waitingForConnection=false;
    public boolean hasPendingUpdates=false;
    /**
     * The node that sent the last list request; sendWatchUpdate replies to it.
     */
    public String watchNodeId;
    public JSONObject pendingMessage;
    /**
     * Pairs with hasPendingUpdates: changes received before the list data loaded, which onChange
     * applies in arrival order.
     */
    public ArrayList<JSONObject> pendingChanges;
    public GoogleApiClient apiClient;
    public WeakMessageHandler handler;
    /**
     * Keeps connectToGroceryService from starting a second load while one is in progress; onChange
     * clears it.
     */
    public boolean connecting=false;
    /**
     * Each item change removes and re-posts this with a 3000 ms delay, so a burst of changes runs
     * it once. For example, changes at 0 s and 2 s give a single run at 5 s.
     */
    public Runnable delayedSync=new Runnable(){
        @Override
        public void run(){
            final WearService service=WearService.this;
            // Offline, the changes are only saved to storage.
            if(CloudAccount.isNetworkAvailable(service)) {
                AppState.loadCredentials(service);
                new ServerSyncTask(service, service).start();
            } else {
                DataStore.getInstance().saveListData(service);
            }
        }
    };
    
    public WearService(){
        super();
    }
    
    public final void connectToGroceryService(){
        if(connecting==false){
            connecting=true;
            DataStore.getInstance().changeListeners.add(this);
            DataStore.getInstance().loadListData(this);
        }
    }
    
    public final void sendWatchUpdate(){
        JSONObject message=new JSONObject();
        try{
            message.put("mt", 3);
        } catch(JSONException ex){
            ex.printStackTrace();
        }
        // The reply is mt 3 plus the lists written by WatchListener.buildListsJson, sent as bytes
        // on "/MyGrocery/Watch" to watchNodeId.
        WatchListener.buildListsJson(DataStore.getInstance().listData.getLists(), message, false);
        Wearable.MessageApi.sendMessage(apiClient, watchNodeId, "/MyGrocery/Watch", message.toString().getBytes());
        // All three are cleared even though the client stays connected; the next request sets
        // watchReady again from isConnected.
        watchReady=false;
        syncRequested=false;
        connectionPending=false;
    }
    
    @Override
    public void onCreate(){
        super.onCreate();
        pendingChanges=new ArrayList<>();
        // The handler is used here only to post and remove delayedSync.
        handler=new WeakMessageHandler(this);
    }

    @Override
    public void onMessageReceived(final MessageEvent message) {
        u1 event=(u1) message;
        // The payload text is decoded from f with the platform default charset, and only events
        // whose d equals "/MyGrocery/Service" are handled.
        String info=new String(event.f);
        if(event.d.equals("/MyGrocery/Service")){
            try{
                JSONObject receivedJson=new JSONObject(info);
                // Unknown mt values match no case and are ignored; a missing mt or rt key throws
                // JSONException, and the message is dropped.
                int messageType=receivedJson.getInt("mt");
                switch(messageType){
                    //REQUEST UPDATE
                    case 6:
                        int requestType=receivedJson.getInt("rt");
                        
                        //REQUEST GROCERY LISTS
                        if(requestType==3){
                            // The reply goes to the node that asked, and is sent only when the
                            // list data and the client connection are both ready, here or in
                            // onConnected/onChange.
                            watchNodeId=event.g;
                            if(DataStore.getInstance().listData==null){
                                connectToGroceryService();
                                connectionPending=true;
                            } else {
                                syncRequested=true;
                            }
                            if(apiClient!=null){
                                // A client that exists but is not connected is reconnected; onConnected then
                                // sets watchReady.
                                if(apiClient.isConnected()==true)
                                    watchReady=true;
                                else
                                    apiClient.reconnect();
                            } else {
                                // On the first request, a client is built with this service added
                                // to builder.l and connected without blocking, so the reply waits
                                // for onConnected.
                                GoogleApiClient.Builder builder=new GoogleApiClient.Builder(this);
                                builder.addApi(Wearable.API);
                                m.j(this, "Listener must not be null");
                                builder.l.add(this);
                                apiClient=builder.build();
                                apiClient.connect();
                            } 
                            // Sent at once only when the data was in memory and the client was
                            // already connected.
                            if(syncRequested==true && watchReady==true)
                                sendWatchUpdate();
                        } 
                        
                        //REQUEST CHANGES
                        if(requestType==4){ 
                            // Changes that arrive before the list data are queued for onChange,
                            // which starts loading if no load is in progress.
                            if(DataStore.getInstance().listData==null){
                                connectToGroceryService();
                                pendingChanges.add(receivedJson);
                                hasPendingUpdates=true;
                            } else {
                                applyWatchUpdate(receivedJson);
                                handler.removeCallbacks(delayedSync);
                                handler.postDelayed(delayedSync, 3000);
                            }
                        }
                        
                        //DISMISS NOTIFICATION
                        if(requestType==5) {
                            // Only notification id 5 is cancelled, and this request needs no list
                            // data.
                            NotificationManager notMan=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                            notMan.cancel(5);
                        }
                        break;
                    
                    //EXPLICIT UPDATE
                    case 10:
                        // Lists sent by the watch are applied only while MainActivity is not in
                        // the foreground; otherwise the message is dropped.
                        if(MainActivity.isForeground==false){
                            //STORED GROCERY LISTS
                            if (DataStore.getInstance().listData==null){
                                // The payload waits in pendingMessage until onChange; a newer mt
                                // 10 message that arrives before the load finishes replaces it.
                                DataStore.getInstance().changeListeners.add(this);
                                DataStore.getInstance().loadListData(this);
                                waitingForConnection=true;
                                pendingMessage=receivedJson;
                            } else {
                                WatchListener.applyRemoteLists(receivedJson);
                                DataStore.getInstance().saveListData(this);
                                pendingMessage=null;
                            }
                        }
                        break;
                    
                    //ENABLE WATCH SYNC
                    case 8:
                        SharedPreferences prefs=getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        // The key is written once; GroceryListenerService.finishSync only checks
                        // that it exists.
                        if(prefs.contains("watch sync subrscribe")==false){
                            SharedPreferences.Editor editor=prefs.edit();
                            editor.putBoolean("watch sync subrscribe", true);
                            PreferenceSaver.save(editor, true);
                        }
                        break;
                }
            } catch(JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    @Override
    public void onSyncFailed() {
        // A failed delayed sync still saves the changed lists locally.
        DataStore.getInstance().saveListData(this);
    }

    @Override
    public void onSyncDone() {
        
    }

    @Override
    public void onMessage(Message message, int arg) {
        
    }

    @Override
    public void onChange() {
        // Runs when list data has loaded and finishes each kind of waiting work in turn: a pending
        // list reply, a held mt 10 payload, then queued item changes.
        connecting=false;
        if(connectionPending==true){
            syncRequested=true; 
            if(watchReady==true)
                sendWatchUpdate();
        }
        if(waitingForConnection==true){
            WatchListener.applyRemoteLists(pendingMessage);
            DataStore.getInstance().saveListData(this);
            waitingForConnection=false;
        } 
        if(hasPendingUpdates==true) {
            Iterator<JSONObject> iterator=pendingChanges.iterator();
            while(iterator.hasNext()) {
                JSONObject changeJson=iterator.next();
                applyWatchUpdate(changeJson);
            }
            pendingChanges.clear();
            // Queued changes restart the three-second delay just as directly applied ones do.
            handler.removeCallbacks(delayedSync);
            handler.postDelayed(delayedSync, 3000);
            hasPendingUpdates=false;
        }
        
        // Unregistered after one load, so a later load must register again through
        // connectToGroceryService or case 10.
        DataStore.getInstance().changeListeners.remove(this);
        pendingMessage=null;
    }
    
    /**
     * Finds the list by local id "lid" and the item by local id "id", skipping the change when
     * either is missing. Keys p and i set purchased and important to their boolean values, and key
     * del marks the item deleted whatever its value. Calls are serialised on the class lock.
     */
    public static void applyWatchUpdate(JSONObject json) {
        synchronized(WearService.class){
            try{
                int listId=json.getInt("lid");
                GroceryList list=DataStore.getInstance().listData.getListByLocalId(listId);
                if(list!=null){
                    Item item=list.findItemByLocalId(json.getInt("id"));
                    if(item!=null){
                        if(json.has("p")){
                            item.setPurchased(json.getBoolean("p"));
                        }
                        if(json.has("i")) {
                            item.setImportant(json.getBoolean("i"));
                        }
                        if(json.has("del")) {
                            item.setDeleted(true);
                        }
                    }
                }
            } catch(JSONException ex) {
                // A missing lid or id, or a non-boolean p or i, is printed and the rest of the
                // change skipped; fields already set stay set.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        
    }

    @Override 
    public void onConnected(Bundle bundle) {
        // Sends the reply if the data side was already ready; otherwise onChange sends it once the
        // data loads.
        watchReady=true;
        if(syncRequested==true)
            sendWatchUpdate();
    }

    @Override
    public void onDestroy(){
        // A connected client has q1 enqueued, loses this callback and is disconnected; a client
        // that is not connected is left as it is.
        if(apiClient!= null && apiClient.isConnected()==true) {
            apiClient.enqueue(new q1(apiClient, this));
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.disconnect();
        }
        super.onDestroy();
    }
}
