/*
 * Tracks network availability and, when the device goes from offline to online, restarts cloud
 * work. That work is registration when the account's mode is 0; otherwise it is a sync whose kind
 * depends on the sync manager's mode and the scheduler flags. The constructor seeds connected from
 * the active network, so a first broadcast after an already-online start does not count as a
 * change.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.suggest.store.CloudAccount;
import app.suggest.store.SyncController;

import com.drabevik.kaiju.MainActivity;

import java.util.Objects;

public class ConnectivityReceiver extends BroadcastReceiver {
    public CloudAccount settings;
    public boolean connected;

    public ConnectivityReceiver(MainActivity mainActivity, CloudAccount settings) {
        this.settings = settings;

        ConnectivityManager manager = (ConnectivityManager) mainActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            this.connected = false;
        } else {
            this.connected = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean noConnectivity = intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);

        if (!noConnectivity) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected()) {
                // Acts only on the offline-to-online change. Further broadcasts while connected is
                // true do nothing, and a missing or disconnected active network leaves the flag as
                // it was.
                if (!this.connected) {
                    this.connected = true;
                    if (this.settings.mode == 0) {
                        settings.startRegistration(false);
                    } else {
                        SyncController sc = SyncController.getInstance();
                        MainActivity activity = this.settings.activity;
                        Objects.requireNonNull(sc);
                        // Example: below mode 2 a sync runs only when isShouldUpdate is true. At
                        // mode 2 or above, a false isShouldUpdate combined with an out-of-sync
                        // state triggers syncWhenOnline instead. A true isShouldUpdate runs
                        // syncOnLaunch as in the lower modes.
                        if (activity.syncManager.mode < 2) {
                            if (!sc.schedulerData.isShouldUpdate()) {
                                return;
                            }
                        } else {
                            if (!sc.schedulerData.isShouldUpdate()) {
                                if (sc.schedulerData.isOutOfSync()) {
                                    sc.syncWhenOnline(activity);
                                }
                                return;
                            }
                        }
                        sc.syncOnLaunch(activity, false);
                    }
                }
            }
        } else {
            this.connected = false;
        }
    }
}
