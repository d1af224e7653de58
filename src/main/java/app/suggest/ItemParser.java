package app.suggest;

import android.os.Handler;
import android.os.Message;

import app.suggest.store.DataStore;
import app.suggest.store.SyncController;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.ConnectionSchedulerData;

/**
 * Reads a share link ".../device/open_app/<remoteId>#<key>" and keeps the list's id and key, so
 * that the next pull brings the list. The handler hears 7 for a malformed link, 6 for a list that
 * is already here or asked for, and 9 when the list limit is reached.
 */
public class ItemParser extends Thread {

	public String link;
	public Handler handler;

	public ItemParser(String link, Handler handler) {
		this.link = link;
		this.handler = handler;
	}

	@Override
	public void run() {
		// For example, ".../open_app/123#abc" gives id 123 and key "abc".
		int idStart = link.indexOf("/open_app/");
		int keyStart = link.indexOf('#');
		int remoteId = -1;
		// A '#' before "/open_app/", or no '#' at all, leaves remoteId at -1.
		if (idStart != -1 && keyStart > idStart) {
			try {
				remoteId = Integer.parseInt(link.substring(idStart + "/open_app/".length(), keyStart));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		String key = keyStart == -1 ? "" : link.substring(keyStart + 1);
		// A non-numeric id, an id of zero or less, and an empty key all end as message 7.
		if (remoteId <= 0 || key.equals("")) {
			handler.sendEmptyMessage(7);
			return;
		}

		// At a cold start the link comes before the loaders are done.
		while (DataStore.getInstance().listData == null || SyncController.getInstance().schedulerData == null) {
			try {
				// Polls every 50 ms. An interrupt ends the thread without sending any message.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}

		ConnectionSchedulerData schedulerData = SyncController.getInstance().schedulerData;
		// A duplicate is checked first, so it reports 6 even when the limit has been reached.
		if (DataStore.getInstance().listData.getListByRemoteId(remoteId) != null || schedulerData.containsRemoteId(remoteId)) {
			handler.sendEmptyMessage(6);
		} else if (schedulerData.isListLimitReached()) {
			handler.sendEmptyMessage(9);
		} else {
			schedulerData.addListData(remoteId, key);
			// The sync starts on the handler's thread and only when an activity is current.
			// Otherwise the stored id waits for a later pull.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.current != null) {
						SyncController.getInstance().syncOnLaunch(MainActivity.current, false);
					}
				}
			});
		}
	}
}
