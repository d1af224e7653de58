/*
 * Registers this device with the sync server on a background thread, optionally sending the saved
 * suggestion lists and one grocery list in the same request. The push token, notification
 * preference and sync provider are always sent, and the two flags add the extra payloads. On
 * success the returned device id and auth token go into AppState and are saved through the
 * activity, and the sync mode is set. Returned suggestion lists are then merged, and a sent list
 * gets its header applied before it is posted to the activity. A missing reply is retried later or
 * reported, depending on whether the request recorded an error.
 */
package app.suggest;

import android.os.Message;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;

import app.listener.Lockable;
import app.listener.UpdateListener;
import app.listener.Stateful;
import app.notify.PreferenceStore;
import app.suggest.store.DataStore;
import app.suggest.store.ItemImporter;
import app.suggest.store.SyncHandler;
import app.suggest.store.SyncController;
import display.net.FormData;
import display.net.HttpRequest;

import java.lang.ref.WeakReference;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterDeviceTask extends Thread {
	public boolean sendSettings, sendListData;
	public GroceryList list;
	public Stateful listener;
	public UpdateListener syncListener;
	public WeakReference<MainActivity> activityRef;
	public Lockable callback;
	/**
	 * volatile so a cancel set from another thread is seen by the checks made before and after the
	 * blocking request.
	 */
	public volatile boolean cancelled = false;
	
	public HttpRequest request;

	public RegisterDeviceTask(MainActivity activity, Stateful listener, UpdateListener syncListener,
			Lockable callback, boolean sendSettings, boolean sendListData,
			GroceryList list) {
		activityRef = new WeakReference<MainActivity>(activity);
		this.listener = listener;
		this.syncListener = syncListener;
		this.callback = callback;
		
		this.sendSettings = sendSettings;
		this.sendListData = sendListData;
		this.list = list;
	}

	@Override
	public void run() {
		try{			
			if(cancelled)
				return;

			URL registerUrl = new URL("https://www.listsync.example/grocery/index.php/device/registerDevice2");
			FormData params = new FormData();
			params.add("nt", AppState.pushToken);
			params.add("rn", ""+(PreferenceStore.notificationsEnabled?1:0));
			params.add("a", ""+activityRef.get().syncProvider);
			params.add("av", "1.4.4");

			if(sendSettings){
				//send settings data too
				params.add("sl", DataStore.getInstance().listData.toJsonArray().toString());
				params.add("nlData", SyncController.getInstance().schedulerData.getRemoteIds().toString());
			}

			if(sendListData){
				//also sending this list
				params.add("ldata", list.toJson().toString());
			}

			request = new HttpRequest(registerUrl,params);
			String response = request.execute();
			if(cancelled)
				return;

			if(response == null){
				if(request.error == null){
					// A retry is scheduled only while the activity is alive; the delay triples per
					// failure, e.g. 2000, 6000, then 18000 ms, and SyncParams records both flags
					// and the list for the handler.
					if(activityRef.get() != null){
						// retry later, tripling the delay each time
						SyncHandler retryQueue = SyncHandler.getInstance();
						Message retryMsg = retryQueue.messageHandler.obtainMessage();
						retryMsg.what = 2;
						retryQueue.messageHandler.sendMessageDelayed(retryMsg, retryQueue.registerRetryMs);
						retryQueue.registerRetryMs *= 3L;
						retryQueue.params = retryQueue.new SyncParams(sendSettings, sendListData, list);
					}
				} else if(activityRef.get() != null){
					Message msg = activityRef.get().messageHandler.obtainMessage();
					msg.what = 11;
					msg.obj = request.error.toString();
					activityRef.get().messageHandler.sendMessage(msg);
				}
				return;
			}

			JSONObject res = new JSONObject(response);

			// The limit changes only when ll is present and not JSON null, and it is written while
			// holding the SyncController lock.
			if(res.has("ll") && !res.isNull("ll")){
				synchronized(SyncController.getInstance().lock){
					SyncController.getInstance().schedulerData.setListLimit(res.getInt("ll"));
				}
			}
			// dID and at are required: getInt and getString throw when they are absent, so nothing
			// is saved and no callback runs.
			AppState.deviceId = res.getInt("dID");
			AppState.authToken = res.getString("at");

			if(activityRef.get() != null){
				AppState.saveCredentials(activityRef.get());
				activityRef.get().syncManager.mode = 2;
			}

			// onUpdateDone fires whenever settings were sent, even if the reply carried no sl
			// array.
			if(sendSettings){
				if(res.has("sl")){
					// The whole merge loop holds suggestion_lock, so other code synchronizing on
					// that lock sees the returned lists applied as one batch.
					synchronized(DataStore.getInstance().suggestion_lock){
						JSONArray suggestionsList = res.getJSONArray("sl");
						for (int i = 0; i < suggestionsList.length(); i++) {
							ItemImporter.syncList(activityRef.get(), suggestionsList.getJSONObject(i), false, false);
						}
					}
				}
				syncListener.onUpdateDone();
			}

			// The "rd" object is read only when a list was sent; a reply without it throws into
			// the catch before the list message is posted.
			if(sendListData){
				ItemImporter.applyListHeader(res.getJSONObject("rd"), list);
				((SyncController) callback).dismissSyncDialog();

				if(activityRef.get() == null || isInterrupted())
					return;

				Message msg = activityRef.get().messageHandler.obtainMessage();
				msg.what = 3;
				msg.obj = list;
				activityRef.get().messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
