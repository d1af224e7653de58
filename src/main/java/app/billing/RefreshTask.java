/*
 * Updates whichever screens the current DisplaySettings.viewMode shows, using the activity's
 * panels, then pushes each synced grocery list to the watch. Modes 6 and 7 refresh the start
 * panel's adapter together with a second panel. Modes outside 2, 3, 4, 6, 7 and 8 change no panel
 * but still reach the watch step.
 */
package app.billing;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.suggest.store.WatchListener;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;

import java.util.ArrayList;

public class RefreshTask implements Runnable {
    public final MainActivity activity;

    public RefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Refreshes the panels shown for the current view mode, then sends synced lists to the watch.
     */
    @Override
    public void run() {
        switch (DisplaySettings.viewMode) {
            case 2: {
                this.activity.startPanel.groceryAdapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                this.activity.listPanel.refresh();
                break;
            }
            case 4: {
                this.activity.addItemsScreen.refresh();
                break;
            }
            case 6: {
                this.activity.startPanel.groceryAdapter.notifyDataSetChanged();
                this.activity.listPanel.refresh();
                break;
            }
            case 7: {
                this.activity.startPanel.groceryAdapter.notifyDataSetChanged();
                this.activity.addItemsScreen.refresh();
                break;
            }
            case 8: {
                this.activity.suggestionsScreen.refresh(true);
                break;
            }
        }
        WatchListener cloud = activity.watchListener;
        // Only lists marked as synced are sent, and only when the watch link exists and a watch is connected.
        if (cloud != null && FeatureFlags.watchConnected) {
            // Lists are read from the DataStore singleton on every run, so each call sends their
            // current state; each synced list is passed with false and true.
            ArrayList<GroceryList> curData = DataStore.getInstance().listData.getLists();
            for (GroceryList list : curData) {
                if (list.isSynced()) {
                    cloud.sendListUpdate(list, false, true);
                }
            }
        }
    }
}
