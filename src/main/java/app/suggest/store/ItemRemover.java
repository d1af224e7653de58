/*
 * A runnable that WatchListener posts to the UI thread when the watch reports a deleted item. It
 * removes the item from its list and flags the deletion for sync. It saves at once only while the
 * activity is in the background, asks for a server sync when the list is synced, and then
 * refreshes the UI.
 */
package app.suggest.store;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;

public class ItemRemover implements Runnable {
    public final WatchListener listener;
    public final int listId;
    public final int itemId;

    public ItemRemover(WatchListener listener, int listId, int itemId) {
        this.listener = listener;
        this.listId = listId;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        GroceryList list = DataStore.getInstance().listData.getListByLocalId(listId);
        // A missing list or an unknown item id is skipped.
        Item item = list == null ? null : list.findItemByLocalId(itemId);
        if (item != null) {
            list.deleteActiveItemByLocalId(itemId);
            // The flag is set on the item object captured before it was removed from the list.
            item.getChangeFlags().setDeletedChanged(true);

            if (!MainActivity.isForeground) {
                DataStore.getInstance().saveListData(listener.activity);
            }
            if (list.isSynced()) {
                SyncController.getInstance().syncWhenOnline(listener.activity);
            }
            DataStore.getInstance().notifyUiUpdate();
        }
    }
}
