/*
 * Handles incoming push messages. When the main activity is running, the message extras go
 * straight to its push handler. Otherwise the receiver holds a partial wake lock, waits until both
 * items and suggestions are loaded through DataStore callbacks, applies the "sl" records and then
 * starts either a ContentLoader or a SyncSender. Every completion or failure callback ends in
 * releaseResources. That method passes the extras to Preferences, may push the items to connected
 * wearable nodes, unregisters the listeners and releases the wake lock. The extras, context and
 * the two readiness flags are shared by all of these callbacks.
 */
package com.drabevik.kaiju;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.drabevik.kaiju.data.DataInitializer;
import com.drabevik.kaiju.data.DataStore;
import com.drabevik.kaiju.data.PayloadBuilder;
import com.drabevik.kaiju.data.RecordImporter;
import com.drabevik.kaiju.listeners.FailureListener;
import com.drabevik.kaiju.listeners.LoadListener;
import com.drabevik.kaiju.listeners.SaveListener;
import com.drabevik.kaiju.listeners.SyncListener;
import com.drabevik.kaiju.tasks.ContentLoader;
import com.drabevik.kaiju.tasks.SyncSender;
import com.drabevik.kaiju.util.NetworkHelper;
import com.drabevik.kaiju.util.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMBroadcastReceiver extends BroadcastReceiver implements LoadListener, SyncListener,
		FailureListener, SaveListener {
	
	/**
	 * Tag passed to newWakeLock when the wake lock is created in onReceive.
	 */
	private static String WAKE_LOCK_TAG = "MyGrocery";
	PowerManager.WakeLock wakeLock;
	private Bundle extras;
	Context context;
	/**
	 * handleBundle runs only once both flags are true, from whichever of onReceive, onItemsLoaded
	 * or onLoadComplete sets the second one.
	 */
	private boolean itemsReady = false, listReady = false;
	
	
	/**
	 * A bundle with "content-available" only starts a ContentLoader with this receiver as
	 * listener. Otherwise the "sl" JSON array is applied record by record. A missing "sl" key or
	 * any exception releases resources at once, because no background task has been started that
	 * would call back.
	 */
	private void handleBundle(Bundle extras){
		if(extras.containsKey("content-available")){
			ContentLoader cLoader = new ContentLoader(null, this);
			cLoader.start();
		}else{
			try{
				if(extras.containsKey("sl")){
					JSONArray jItems = new JSONArray(extras.getString("sl"));
					boolean needsSync = false;
					JSONObject jItem;
					for(int i=0; i<jItems.length(); i++){
						jItem = jItems.getJSONObject(i);
						// Records carrying "pd" or "pa" are applied whatever the value of
						// needsSync, so they are not affected by the short-circuit below.
						if(jItem.has("pd") || jItem.has("pa")){
							RecordImporter.applyRecord(jItem);
						}else{
							// once a sync is needed, the remaining records are not imported
							if(needsSync || RecordImporter.importRecord(null, jItem, false, false)){
								needsSync = true;
							}
						}
					}
					// The lists are saved in both branches, before choosing between a plain reload
					// and a sync.
					DataStore.getInstance().saveLists(context);
					if(!needsSync){
						DataStore.getInstance().save(context);
						ContentLoader syncLoader = new ContentLoader(null, this);
						syncLoader.start();
					}else{
						// The SyncSender reports through onSyncComplete or onSyncFailed, and both
						// of those end in releaseResources.
						SyncSender sSender = new SyncSender(context, this);
						sSender.start();
					}
				}else{
					releaseResources();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				releaseResources();
			}
		}
	}

	/**
	 * Ends every path that onReceive starts outside the running-activity case, so the wake lock
	 * and listeners are held until one of the callbacks reaches here.
	 */
	private void releaseResources(){
		Preferences.getInstance().processExtras(context, extras);
		if(NetworkHelper.isWearEnabled(context)){
			final JSONObject jData = new JSONObject();
			try{
				jData.put("mt", 9);
			}catch(JSONException ex){
				ex.printStackTrace();
			}
			// The await() on the connected-nodes query blocks, so connecting and sending run on a
			// separate thread rather than the receiver's thread.
			new Thread(new Runnable(){
				@Override public void run() {
					final GoogleApiClient gClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
					gClient.c();
					final NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(gClient).await();
					
					// Each connected node receives the same payload, built from the current items
					// plus jData, on the "/MyGrocery/Watch" path.
					for(Node node : nodes.getNodes()){	
						Wearable.MessageApi.sendMessage(gClient, node.a(),
								"/MyGrocery/Watch",
								PayloadBuilder.build(DataStore.getInstance().getItems().getData(), jData, true)
									.toString().getBytes()
							);
					}
					// The context is cleared only after the sends, because the thread still needs
					// it; without a wearable it is cleared immediately below.
					context = null;
				}
			}).start();
		}else{
			context = null;
		}
		// Listeners are removed and the wake lock released without waiting for the wearable thread
		// to finish.
		DataStore.getInstance().removeLoadListener((LoadListener)this);
		DataStore.getInstance().removeSyncListener((SyncListener)this);
		if(wakeLock.isHeld()) wakeLock.release();
	}
	
	/**
	 * Paired with onItemsLoaded: whichever load finishes last triggers handleBundle.
	 */
	@Override public final void onLoadComplete() {
		listReady = true;
		if(itemsReady && listReady){
			handleBundle(extras);
		}
	}
	@Override public final void onSyncComplete() {
		releaseResources();
	}
	@Override public final void onSyncFailed() {
		releaseResources();
	}
	/**
	 * Saves the store, posts the saved notification, then runs the common cleanup.
	 */
	@Override public final void onSaveComplete() {
		DataStore.getInstance().save(context);
		NetworkHelper.notifySaved(context);
		releaseResources();
	}
	@Override public final void onItemsLoaded() {
		itemsReady = true;
		if(itemsReady && listReady){
			handleBundle(extras);
		}
	}
	/**
	 * A failed load posts a failure notification and skips handleBundle, going straight to
	 * cleanup.
	 */
	@Override public final void onLoadFailed() {
		NetworkHelper.notifyFailed(context);
		releaseResources();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		String messageType = gcm.getMessageType(intent);
		// Any other message type is ignored; no wake lock is taken and no listeners are
		// registered.
		if (messageType.equals("gcm")){
			extras = intent.getExtras();
			Object messageData = extras.get("title");
			if(MainActivity.isRunning){
				MainActivity.getInstance().getPushHandler().handleMessage(extras);
			}else{
				PowerManager power = ((PowerManager)context.getSystemService(Context.POWER_SERVICE));
				wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
				// Held until releaseResources, so the device stays awake while loading and syncing
				// run in the background.
				wakeLock.acquire();
				DataInitializer.initialize(this.context);
				// When items are not in memory yet, the receiver registers itself and loads them;
				// onItemsLoaded later sets itemsReady.
				if(DataStore.getInstance().getItems()==null){
					itemsReady = false;
					DataStore.getInstance().addLoadListener((LoadListener)this);
					DataStore.getInstance().loadItems(context);
				}else{
					itemsReady = true;
				}
				// The suggestions load reports through the load listener, which sets listReady.
				if(DataStore.getInstance().getSuggestions()==null){
					listReady = false;
					DataStore.getInstance().addLoadListener((LoadListener)this);
					DataStore.getInstance().loadSuggestions(context);
				}else{
					listReady = true;
				}
				// If both were already in memory, the bundle is handled synchronously inside
				// onReceive.
				if(itemsReady && listReady){
					handleBundle(extras);
				}
			}
		}
	}
}
