/*
 * Handles incoming push messages by copying the message data into pendingBundle. While
 * MainActivity is not in the foreground, it runs a sync in the background; otherwise it hands the
 * lists in the payload to the visible app's sync controller. The background path holds a partial
 * wake lock while list data and suggestion data load, and processSyncData runs once both readiness
 * flags are true, from whichever load callback finishes last. processSyncData imports the payload
 * and starts an update task or a server sync task with this service as listener. Each listener
 * callback ends in finishSync, which shows the notification, may signal the watch, unregisters the
 * load listeners and releases the wake lock.
 */
package com.drabevik.kaiju;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.ArrayMap;

import app.billing.WatchSyncTask;
import app.listener.ChangeListener;
import app.listener.SuggestionsLoadListener;
import app.listener.UpdateListener;
import app.listener.SyncResultListener;
import app.notify.FeatureFlags;
import app.notify.NotificationHelper;
import app.suggest.store.CloudAccount;
import app.suggest.store.DataStore;
import app.suggest.store.ItemImporter;
import app.suggest.store.SyncController;
import app.suggest.ServerSyncTask;
import app.suggest.SuggestionLoader;
import app.suggest.UpdateListTask;

import app.notify.PreferenceSaver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroceryListenerService extends FirebaseMessagingService implements ChangeListener, SuggestionsLoadListener, UpdateListener, SyncResultListener {
    /**
     * Set only in the background path of onMessageReceived; finishSync releases it when still
     * held.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Whichever load callback runs second sees the other flag already true and starts
     * processSyncData, so the payload is processed only after both loads have finished.
     */
    public boolean listLoaded, suggestionsLoaded;
    /**
     * Holds the latest message's data as strings; each onMessageReceived replaces it, and
     * processSyncData and finishSync read it later.
     */
    public Bundle pendingBundle;


    public GroceryListenerService() {
        listLoaded=false;
        suggestionsLoaded=false;
    }



    //ALL BACKGROUND STUFF NON VISIBLE TO FOREGROUND

    @Override
    public void onSyncDone() {
        SharedPreferences.Editor prefs=getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        prefs.remove("should push backup");
        // Both sync callbacks finish the sync; done clears the backup-push flag, failed saves the
        // lists and sets that flag first.
        PreferenceSaver.save(prefs, true);
        finishSync();
    }



    @Override
    public void onSyncFailed() {
        // The in-memory lists are written to storage before the backup-push flag is set.
        DataStore.getInstance().saveListData(this);
        SharedPreferences.Editor prefs=getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        prefs.putBoolean("should push backup", true);
        PreferenceSaver.save(prefs, true);
        finishSync();
    }






    @Override
    public void onChange() {
        listLoaded=true;
        // pendingBundle is the bundle built by the most recent onMessageReceived.
        if (suggestionsLoaded==true)
            processSyncData(pendingBundle);
    }





    @Override
    public void onSuggestionsLoaded() {
        suggestionsLoaded=true;
        if (listLoaded==true)
            processSyncData(pendingBundle);
    }



    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Built fresh for each message; a message that arrives before the earlier sync finishes
        // replaces the bundle that the pending callbacks will read.
        pendingBundle=new Bundle();
        // When d is still null, it is filled from c_4 with String values only. Keys starting with
        // "google." or "gcm." and the keys from, message_type and collapse_key are left out, and
        // storing the map back in d means the filtering happens once per message.
        if (message.d==null) {
            Bundle bundle = message.c_4;
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String string = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
                        arrayMap.put(key, string);
                }
            }
            message.d = arrayMap;
        }
        // Every entry is copied into pendingBundle, so the later steps read the payload through
        // Bundle keys such as "content-available" and "sl".
        Map<String,String> data = message.d;
        Iterator<String> entries=data.keySet().iterator();
        while(entries.hasNext()) {
            String key=entries.next();
            pendingBundle.putString(key, data.get(key));
        }
        
        // Background path: the partial wake lock keeps the CPU running through the loads and sync
        // tasks, and credentials are loaded before the sync steps start.
        if(MainActivity.isForeground==false){
            PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyGrocery");
            wakeLock.acquire();
            AppState.loadCredentials(this);

            // Missing list data is loaded with this service registered as a change listener;
            // onChange reports when loading is done.
            if(DataStore.getInstance().listData==null){
                listLoaded=false;
                DataStore.getInstance().changeListeners.add(this);
                DataStore.getInstance().loadListData(this);
            } else {
                listLoaded=true;
            }
            
            // Missing suggestion data is read from the "suggestionsdata" file in the app's files
            // directory by a SuggestionLoader started here; onSuggestionsLoaded reports when it is
            // done.
            if(DataStore.getInstance().suggestionData==null){
                suggestionsLoaded=false;
                DataStore.getInstance().suggestionsLoadListeners.add(this);
                File sugFile = new File(getFilesDir(), "suggestionsdata");
                SuggestionLoader suggestionLoader=new SuggestionLoader(sugFile);
                suggestionLoader.start();
            } else {
                suggestionsLoaded=true;
            }
            
            // When both data sets were already in memory, no load callback will come, so
            // processing starts here.
            if(listLoaded==true && suggestionsLoaded==true)
                processSyncData(pendingBundle);
        } else {
            // Foreground path: the work goes to the visible activity's CloudAccount, and nothing
            // happens when there are no lists.
            CloudAccount sync=MainActivity.current.syncManager;
            if (!DataStore.getInstance().listData.getLists().isEmpty()){
                if (pendingBundle.containsKey("content-available")==true) {
                    // A silent push starts a launch sync unless the feature flag is on and the
                    // open list is already synced.
                    if(FeatureFlags.enabled==false || AppState.openList.isSynced()==false)
                        SyncController.getInstance().syncOnLaunch(sync.activity, false);
                } else {
                    try {
                        // Each sl entry is handled one of three ways. An entry with pd or pa only
                        // updates status counts. An entry whose lID equals the open list's remote
                        // ID, while the flag is on and that list is synced, suppresses the launch
                        // sync. Any other entry is imported into the visible activity.
                        if (pendingBundle.containsKey("sl")) {
                            JSONArray array = new JSONArray(pendingBundle.getString("sl"));
                            boolean suppressSync = false;
                            for (int i=0; i<array.length(); i++) {
                                JSONObject obj=array.getJSONObject(i);
                                int listLocalId = obj.getInt("lID");
                                if (obj.has("pd") || obj.has("pa")) {
                                    ItemImporter.updateStatusCount(obj);
                                } else if (FeatureFlags.enabled && AppState.openList.isSynced()==true && AppState.openList.getRemoteID()==listLocalId) {
                                    suppressSync = true;
                                } else {
                                    ItemImporter.syncList(sync.activity, obj, false, false);
                                }
                            }
                            
                            // One launch sync runs after the loop, skipped when any entry matched
                            // the synced open list.
                            if(!suppressSync) {
                                SyncController.getInstance().syncOnLaunch(sync.activity, false);
                            }
                        }
                    } catch (Exception ex) {
                        // A malformed sl value or entry stops the loop. Entries already imported
                        // stay applied, and no launch sync is started.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }



    //CONTINUE SYNC PROCEDURE AFTER BOTH LIST DATA AND SUGGESTION DATA ARE LOADED
    public final void processSyncData(Bundle bundle){
        // A "content-available" push carries no list data, so it only starts a list update. A push
        // with no list data, or with list data that cannot be read, finishes at once.
        if(bundle.containsKey("content-available")==true)
            new UpdateListTask(null, this).start();
        else {
            try{
                if(bundle.containsKey("sl")){
                    JSONArray array=new JSONArray(bundle.getString("sl"));
                    // Becomes true when syncList returns true for a list; after that, the
                    // short-circuit skips syncList for the remaining entries without pd or pa.
                    boolean reordered=false;
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);
                        if(obj.has("pd") || obj.has("pa")){
                            ItemImporter.updateStatusCount(obj);
                        } else if(reordered==true || ItemImporter.syncList(null, obj, false, false)) {
                            reordered=true;
                        }
                    }
                    // Suggestions are saved whatever the entries did.
                    DataStore.getInstance().saveSuggestions(this);
                    // When no list reported true, the lists are saved and an UpdateListTask runs;
                    // otherwise a ServerSyncTask runs. This service is passed as the listener, and
                    // each of its result callbacks calls finishSync.
                    if(reordered==false){
                        DataStore.getInstance().saveListData(this);
                        new UpdateListTask(null, this).start();
                    } else {
                        new ServerSyncTask(this, this).start();
                    }
                } else
                    finishSync();
            } catch(Exception ex){
                // Errors still reach finishSync, so the notification is shown and the wake lock
                // released.
                ex.printStackTrace();
                finishSync();
            }
        }
    }
    
    
    //FINISH SYNC PROCESS
    public final void finishSync(){
        // The helper is created on first use and then shared.
        if(NotificationHelper.instance==null) NotificationHelper.instance=new NotificationHelper();
        // The notification is built from the latest message's data.
        NotificationHelper.instance.showPushNotification(this, pendingBundle);
        // The key is written by WearService on message type 8; only its presence is checked, and a
        // JSON message with mt 9 is then handed to WatchSyncTask on a new thread.
        if(getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("watch sync subrscribe")==true) {
            JSONObject jsonobj=new JSONObject();
            try{
                jsonobj.put("mt", 9);
            } catch(JSONException ex){
                ex.printStackTrace();
            }
            new Thread(new WatchSyncTask(this, jsonobj)).start();
        }
        // Both listeners are removed on every finish, whether or not they were added for this
        // message.
        DataStore.getInstance().changeListeners.remove(this);
        DataStore.getInstance().suggestionsLoadListeners.remove(this);
        // The isHeld check keeps a second finishSync for the same lock from releasing it twice.
        if(wakeLock.isHeld())
            wakeLock.release();
    }


    /**
     * Either result of the update task ends the sync the same way.
     */
    @Override
    public void onUpdateFailed() {
        finishSync();
    }

    @Override
    public void onUpdateDone() {
        finishSync();
    }
}
