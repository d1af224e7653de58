package app.listmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;

import app.notify.MotionCompat;
import app.suggest.store.DataStore;

import java.util.ArrayList;

/**
 * Item list of the list screen. Besides the normal listeners the screen sets, it carries the three
 * listeners of reorder mode: a long press picks up a row, moving the finger moves its item through
 * the current list, and lifting it drops the item and saves the new order.
 */
public class ItemListView extends ListView {
    public final MainActivity activity;
    /**
     * Adapter position of the item being dragged, or -1 when no row is picked up.
     */
    public int dragPosition = -1;
    /**
     * This is the last touch point in list coordinates. It is kept so onScroll can find the row
     * under a finger that has not moved.
     */
    public float lastX, lastY;
    public AdapterView.OnItemLongClickListener reorderLongClickListener;
    public View.OnTouchListener reorderTouchListener;
    public AbsListView.OnScrollListener reorderScrollListener;

    public ItemListView(Context context) {
        super(context);
        activity = (MainActivity) context;

        reorderLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row is recorded here. Returning true consumes the long press, so no
                // item click follows it.
                dragPosition = position;
                return true;
            }
        };

        reorderTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lastX = event.getX();
                lastY = event.getY();
                // Until a row is picked up the list handles the touch itself, so it can scroll and
                // detect the long press.
                if (dragPosition == -1) {
                    return false;
                }
                int action = event.getAction() & MotionCompat.getActionMask();
                if (action == MotionEvent.ACTION_MOVE) {
                    // pointToPosition gives INVALID_POSITION over a gap or outside the rows, and
                    // moveTo ignores that value.
                    moveTo(pointToPosition((int) lastX, (int) lastY));
                    // Near the top or bottom edge the list scrolls, so rows off screen can be
                    // reached.
                    int edge = getHeight() / 8;
                    if (lastY < edge) {
                        MotionCompat.smoothScrollListBy(ItemListView.this, -edge, 100);
                    } else if (lastY > getHeight() - edge) {
                        MotionCompat.smoothScrollListBy(ItemListView.this, edge, 100);
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dropItem();
                }
                // The list still gets the up or cancel, so it clears its pressed row.
                return false;
            }
        };

        reorderScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While a row is held, scrolling brings another row under the finger.
                if (dragPosition != -1) {
                    moveTo(pointToPosition((int) lastX, (int) lastY));
                }
            }
        };
    }

    /**
     * Moves the held item to the given adapter position of the current list.
     */
    public void moveTo(int position) {
        if (position == INVALID_POSITION || position == dragPosition) {
            return;
        }
        GroceryList list = AppState.openList;
        ArrayList<Item> items = list.getActiveItems();
        // dragPosition indexes the active items. The adapter must show exactly these items for
        // positions to match.
        Item moved = items.get(dragPosition);
        // Moving down puts the item after the target, taking its slot. Moving up puts it after the
        // row above the target. For example, dragging index 2 to 4 places it after item 4, and
        // dragging 4 to 2 places it after item 1. Position 0 has no row above, so it uses
        // moveItemToTop.
        if (position == 0) {
            list.moveItemToTop(moved);
        } else if (position > dragPosition) {
            list.moveItemAfter(moved, items.get(position));
        } else {
            list.moveItemAfter(moved, items.get(position - 1));
        }
        // The index is read back because the move shifts indices. The next move starts from the
        // item's new place.
        dragPosition = list.getActiveItems().indexOf(moved);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * Lets go of the held item and saves the new order; leaving reorder mode
     * (ItemListScreen.restoreList) syncs it.
     */
    public void dropItem() {
        dragPosition = -1;
        // The lists are saved on every drop, even when nothing moved.
        DataStore.getInstance().saveListData(activity);
    }
}
