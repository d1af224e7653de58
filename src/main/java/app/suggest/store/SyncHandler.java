/*
 * Singleton that turns handler messages into sync work: WeakMessageHandler calls onMessage, and
 * each what code from 1 to 5 starts one step. Codes 2 and 4 read params and groceryList, which
 * must be set before those messages arrive. Nothing runs without MainActivity.current and a
 * connected network, so a message arriving then is dropped.
 */
package app.suggest.store;

import android.os.Message;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;

import app.suggest.RegisterDeviceTask;
import display.density.WeakMessageHandler;

public class SyncHandler implements WeakMessageHandler.MessageListener {
	public static SyncHandler instance;
	public GroceryList groceryList;
	public SyncParams params;
	public WeakMessageHandler messageHandler;
	public class SyncParams {
		public boolean refresh;
		public boolean notify;
		public GroceryList list;
		public SyncParams(boolean refresh, boolean notify, GroceryList list) {
			this.refresh = refresh;
			this.notify = notify;
			this.list = list;
		}
	}
	
	public SyncHandler() {
		messageHandler  = new WeakMessageHandler(this);
	}
	
	public static SyncHandler getInstance() {
		if (instance == null)
			instance = new SyncHandler();
		return instance;
	}
	
	/**
	 * Delays in milliseconds, each starting at 5000. This class stores them but never reads them.
	 */
	public long tokenRetryMs = 5000;
	
	public long registerRetryMs = 5000;
	
	public long updateRetryMs = 5000;
	
	public long createRetryMs = 5000;
	
	public long syncRetryMs = 5000;

	@Override
	public void onMessage(Message msg, int arg) {
		if (MainActivity.current != null && CloudAccount.isNetworkAvailable(MainActivity.current)) {
			switch (msg.what) {
			case 1: MainActivity.current.syncManager.startRegistration(false);
					break;
			case 2: new RegisterDeviceTask(MainActivity.current, SyncController.getInstance(), SyncController.getInstance(), SyncController.getInstance(),
					params.refresh, params.notify, params.list).start();
					break;
			case 3: SyncController.getInstance().syncOnLaunch(MainActivity.current, false);
					break;
			case 4: SyncController.getInstance().pushGroceryList(MainActivity.current, groceryList, false);
					break;
			case 5: SyncController.getInstance().syncWhenOnline(MainActivity.current);
					break;
			}
		}
	}
}
