/*
 * Uploads one grocery list to the sync server on a background thread and reports the result
 * through message handlers. run sends the device id, auth token and list JSON, then checks
 * cancelled again after the blocking request. A missing reply either queues a delayed retry on the
 * shared SyncHandler or forwards the request error to the activity. A parsed reply updates the
 * list limit and the list header, dismisses the sync dialog and hands the list to the activity.
 */
package app.suggest;

import android.os.Message;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;

import app.listener.Lockable;
import app.suggest.store.ItemImporter;
import app.suggest.store.SyncHandler;
import app.suggest.store.SyncController;
import display.net.FormData;
import display.net.HttpRequest;

import java.lang.ref.WeakReference;
import java.net.URL;

import org.json.JSONObject;

public class CreateListTask extends Thread {
	public boolean cancelled;
	public GroceryList list;
	public WeakReference<MainActivity> activityRef;
	public Lockable callback;

	public CreateListTask(GroceryList list, MainActivity activity, Lockable callback) {
		this.list = list;
		activityRef = new WeakReference<MainActivity>(activity);
		this.callback = callback;
	}

	@Override
	public void run() {
		try{
			if(cancelled)
				return;

			URL createListUrl = new URL("https://www.listsync.example/grocery/index.php/createList2");
			FormData params = new FormData();

			params.add("dID", ""+AppState.deviceId);
			params.add("at", AppState.authToken);
			params.add("ldata", list.toJson().toString());

			HttpRequest request = new HttpRequest(createListUrl,params);
			String response = request.execute();
			if(cancelled)
				return;

			if(response == null){
				if(request.error == null){
					// retry later, tripling the delay each time
					SyncHandler retryQueue = SyncHandler.getInstance();
					Message retryMsg = retryQueue.messageHandler.obtainMessage();
					retryMsg.what = 4;
					// The delay used now is the current createRetryMs, and it triples afterwards,
					// so from 2000 ms successive failures wait 2000, 6000, then 18000 ms;
					// groceryList tells the handler which list to resend.
					retryQueue.messageHandler.sendMessageDelayed(retryMsg, retryQueue.createRetryMs);
					retryQueue.groceryList = list;
					retryQueue.createRetryMs *= 3L;
				} else if(activityRef.get() != null){
					Message msg = activityRef.get().messageHandler.obtainMessage();
					msg.what = 11;
					msg.obj = request.error.toString();
					activityRef.get().messageHandler.sendMessage(msg);
				}
				return;
			}

			// Malformed text or a missing "rd" object throws here and lands in the catch, which
			// only prints the trace, so no result message is sent.
			JSONObject res = new JSONObject(response);

			if(res.has("ll") && !res.isNull("ll"))
				SyncController.getInstance().schedulerData.setListLimit(res.getInt("ll"));

			ItemImporter.applyListHeader(res.getJSONObject("rd"), list);
			((SyncController) callback).dismissSyncDialog();

			// The dialog is dismissed even when the activity is gone, but the list is delivered
			// only while the activity is alive and the thread is not interrupted.
			if(activityRef.get() == null || this.isInterrupted())
				return;

			Message msg = activityRef.get().messageHandler.obtainMessage();
			msg.what = 3;
			msg.obj = list;
			activityRef.get().messageHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
