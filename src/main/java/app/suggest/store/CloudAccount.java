/*
 * Base for the account that syncs grocery lists. It holds the activity and checks connectivity. It
 * asks the sync controller to push a changed list and, when a watch is connected, sends the list
 * header there too. It also builds a share message carrying the list's remote id and decryption
 * key.
 */
package app.suggest.store;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;

import org.json.JSONException;
import org.json.JSONObject;

import app.notify.FeatureFlags;
import app.util.DrawableFactory;

public abstract class CloudAccount {
	public MainActivity activity;
	public int mode;
	
	public CloudAccount(MainActivity activity) {
		this.activity = activity;
		mode = 0;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the result is null, which counts as offline.
		return info != null && info.isConnected();
	}
	
	public abstract void startRegistration(boolean s);
	
	public void sendListUpdate(GroceryList list) {
		list.setVersion(0);
		SyncController.getInstance().syncWhenOnline(activity);
		if (FeatureFlags.watchConnected) {
			WatchListener watch = activity.watchListener;
			// Only a watch in state 1 receives the update. If a put throws, the fields added
			// before the failure are still sent.
			if (watch != null && watch.watchState == 1) {
				JSONObject json = new JSONObject();
				try {
					json.put("mt", 4);
					json.put("new", false);
					json.put("ow", false);
					json.put("lid", list.getLocalID());
					json.put("ln", list.getName());
					json.put("lc", list.getColor());
					json.put("s", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				watch.sendMessage(json.toString());
			}
		}
	}
	
	public void shareList(GroceryList list) {
		String ls = "\n\n";
		// The remote id goes in the link path and the decryption key after the '#'.
		String message = "Join list - " + list.getName() + ls + "http://www.grocery-share.example/grocery/index.php/device/open_app/" + list.getRemoteID() + "#" + list.getDecryptionKey();
		message = DrawableFactory.concat(message, ls + " Sent from MyGrocery");
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing list with MyGrocery");
		activity.startActivity(intent);
	}
}
