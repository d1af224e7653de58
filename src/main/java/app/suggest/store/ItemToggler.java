/*
 * A runnable that WatchListener posts to the UI thread to set an item's important state from a
 * watch message, moving the item within its list to match. A real change is flagged for sync. It
 * is saved at once only when the activity is in the background, synced when the list is synced,
 * and followed by a UI refresh.
 */
package app.suggest.store;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;

public class ItemToggler implements Runnable {
    public final WatchListener listener;
    public final int listId;
    public final int itemId;
    public final boolean important;

    public ItemToggler(WatchListener listener, int listId, int itemId, boolean important) {
        this.listener = listener;
        this.listId = listId;
        this.itemId = itemId;
        this.important = important;
    }

    @Override
    public void run() {
        GroceryList list = DataStore.getInstance().listData.getListByLocalId(listId);
        // A missing list or an unknown item id is skipped.
        Item item = list == null ? null : list.findItemByLocalId(itemId);
        if (item != null) {
            // Nothing happens when the state already matches, so repeated messages cause no moves
            // or saves.
            if (item.isImportant() != important) {
                // The order differs by direction. An item losing importance is moved after the
                // important items while still marked important, and only then cleared. An item
                // gaining importance is marked first and then moved to the top.
                if (item.isImportant()) {
                    list.moveAfterImportantItems(item);
                    item.setImportant(false);
                } else {
                    item.setImportant(true);
                    list.moveItemToTop(item);
                }
                item.getChangeFlags().setImportantChanged(true);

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
}
