package app.suggest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;

import app.listener.SyncResultListener;
import app.suggest.store.DataStore;
import app.suggest.store.ItemImporter;
import app.suggest.store.SyncController;
import display.net.FormData;
import display.net.HttpRequest;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pushes the synced lists, with their items, change flags, weights and unlinks (version 0), to the
 * server. The server answers with the device's lists, which are applied as an update: local
 * change flags are cleared first, and keys the answer leaves out keep their local values, and the
 * lists are saved.
 * onSyncDone reports success, onSyncFailed a failure to retry; both on the main thread, as the
 * listeners show the out-of-sync label.
 */
public class ServerSyncTask extends Thread {

	public Context context;
	public SyncResultListener listener;

	public ServerSyncTask(Context context, SyncResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		try{
			URL syncListUrl = new URL("https://www.listsync.example/grocery/index.php/lists/syncListData2");
			FormData params = new FormData();
			params.add("dID", ""+AppState.deviceId);
			params.add("at", AppState.authToken);
			// listData must already be loaded. If it is null, the exception is caught below and
			// reported as a failure.
			params.add("sl", DataStore.getInstance().listData.toJsonArray().toString());

			HttpRequest request = new HttpRequest(syncListUrl, params);
			String response = request.execute();
			// A null response with no error goes to onSyncFailed. With an error and a MainActivity
			// context, the error text goes to the activity as message 11, and the listener is not
			// called.
			if(response == null){
				if(request.error == null){
					report(false);
				} else if(context instanceof MainActivity){
					Message msg = ((MainActivity) context).messageHandler.obtainMessage();
					msg.what = 11;
					msg.obj = request.error.toString();
					((MainActivity) context).messageHandler.sendMessage(msg);
				} else
					report(false);
				return;
			}
			JSONObject res = new JSONObject(response);

			// The list limit is applied only when the answer holds a non-null "ll" and the
			// scheduler data is loaded.
			if(res.has("ll") && !res.isNull("ll") && (SyncController.getInstance().schedulerData != null))
				SyncController.getInstance().schedulerData.setListLimit(res.getInt("ll"));

			if(res.has("sl")){
				// The lock is held for the whole import, so other holders of suggestion_lock wait
				// until every list has been applied.
				synchronized(DataStore.getInstance().suggestion_lock){
					JSONArray lists = res.getJSONArray("sl");
					for (int i = 0; i < lists.length(); i++) {
						ItemImporter.syncList(context, lists.getJSONObject(i), true, true);
					}
				}
			}
			// The lists are saved even when the answer has no "sl".
			DataStore.getInstance().saveListData(context);
			report(true);
		} catch (Exception e) {
			e.printStackTrace();
			report(false);
		}
	}

	private void report(final boolean done) {
		// Posted to the main looper, so the listener runs there whatever thread ran the task.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (done)
					listener.onSyncDone();
				else
					listener.onSyncFailed();
			}
		});
	}
}
