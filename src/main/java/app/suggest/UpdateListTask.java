/*
 * Pushes the local suggestion lists, the scheduler's remote ids and the notification preference to
 * the server, merges the lists it returns and reports through the UpdateListener. A missing reply
 * with no error, a parse failure or any exception ends in onUpdateFailed. A request error goes to
 * the activity as message 11, or to onUpdateFailed when the activity is gone. On success,
 * non-empty scheduler data is cleared and the activity notified before onUpdateDone runs.
 */
package app.suggest;

import android.os.Message;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;

import app.listener.UpdateListener;
import app.notify.PreferenceStore;
import app.suggest.store.DataStore;
import app.suggest.store.ItemImporter;
import app.suggest.store.SyncController;
import display.net.FormData;
import display.net.HttpRequest;

import java.lang.ref.WeakReference;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateListTask extends Thread {

	public WeakReference<MainActivity> activityRef;
	public UpdateListener listener;

	public UpdateListTask(MainActivity activity, UpdateListener listener) {
		activityRef = new WeakReference<MainActivity>(activity);
		this.listener = listener;
	}

	@Override
	public void run() {
		try{
			URL updateListUrl = new URL("https://www.listsync.example/grocery/index.php/lists/updateListData2");
			FormData params = new FormData();
			params.add("at", AppState.authToken);

			//send settings data too
			params.add("sl", DataStore.getInstance().listData.toJsonArray().toString());
			// schedulerData may be null, so nlData is simply left out; each later use of it
			// repeats the null check.
			if(SyncController.getInstance().schedulerData != null){
				params.add("nlData", SyncController.getInstance().schedulerData.getRemoteIds().toString());
			}
			params.add("rn", ""+(PreferenceStore.notificationsEnabled?1:0));

			HttpRequest request = new HttpRequest(updateListUrl,params);
			String response = request.execute();
			if(response == null){
				if(request.error == null){
					listener.onUpdateFailed();
				} else{
					if(activityRef.get() != null){
						Message msg = activityRef.get().messageHandler.obtainMessage();
						msg.what = 11;
						msg.obj = request.error.toString();
						activityRef.get().messageHandler.sendMessage(msg);
					} else
						listener.onUpdateFailed();
				}
				return;
			}
			JSONObject res = new JSONObject(response);

			if(res.has("ll") && !res.isNull("ll") && (SyncController.getInstance().schedulerData != null))
				SyncController.getInstance().schedulerData.setListLimit(res.getInt("ll"));

			// Each returned list is merged while suggestion_lock is held, so code synchronizing on
			// that lock sees the whole batch at once.
			if(res.has("sl")){
				synchronized(DataStore.getInstance().suggestion_lock){
					JSONArray suggestionsList = res.getJSONArray("sl");
					for (int i = 0; i < suggestionsList.length(); i++) {
						ItemImporter.syncList(activityRef.get(), suggestionsList.getJSONObject(i), false, false);
					}
				}
			}

			// Scheduler data is cleared only when the activity can receive the follow-up message;
			// with no activity it is kept for a later update.
			if(activityRef.get() != null && SyncController.getInstance().schedulerData != null && SyncController.getInstance().schedulerData.size() > 0){
				SyncController.getInstance().schedulerData.clear();
				Message msg = activityRef.get().messageHandler.obtainMessage();
				msg.what = 10;
				activityRef.get().messageHandler.sendMessage(msg);
			}

			listener.onUpdateDone();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure after the request, including bad JSON, is reported as a failed update.
			listener.onUpdateFailed();
		}
	}
}
