/*
 * Checks each row of the list screen's menu by driving it through the UI and then reading the
 * list, the flags and the saved file. menu opens the menu through ListsTest and adds a wait, drag
 * fakes a long press followed by move and up events on the item list view, and stored reads
 * listdata back through ListLoader. Each test first opens a list, either with ItemsTest.open or
 * with openList.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.listmenu.ItemListView;
import app.listmenu.ListMenuView;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.ListLoader;
import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.ListData;

/** Issue 5, job 8: the rows of the list screen's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow of Path cannot take the dialogs' nine corner radii
public class ListMenuTest {

	/**
	 * The extra wait after the tap lets the row's action take effect before the test asserts.
	 */
	static void menu(AppHarness app, String row) {
		ListsTest.menu(app, row);
		AppHarness.later(300);
	}

	/**
	 * The long press starts the drag. The move and up events use x 10 and the vertical middle of
	 * the target row so the drop lands on that row, and both events share one timestamp.
	 */
	static void drag(ItemListView view, int from, int to) {
		ListsTest.longPress(view, from);
		long now = SystemClock.uptimeMillis();
		View target = view.getChildAt(to);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, target.getTop() + target.getHeight() / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, target.getTop() + target.getHeight() / 2, 0));
		AppHarness.settle();
	}

	@Test
	public void theRowsShownFollowTheList() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = ItemsTest.open(app, "Milk");
		ListMenuView menu = app.activity.listPanel.toolbar.getMenu();
		// With one item that is not bought, start over, delete completed, reorder and sort are
		// hidden, and the only list offers Clear list.
		app.activity.listPanel.toolbar.moreButton.performClick();
		assertEquals(View.GONE, menu.startOverView.getVisibility());
		assertEquals(View.GONE, menu.deleteCompletedView.getVisibility());
		assertEquals(View.GONE, menu.reorderView.getVisibility());
		assertEquals(View.GONE, menu.sortView.getVisibility());
		assertNotNull(app.find("Clear list")); // the only list
		assertNull(app.find("Add list")); // phones add lists from the home bar
		app.back();
		AppHarness.later(300);
		// Milk is ticked and an important Eggs is added straight to the data, then the menu is
		// opened again so it shows rows for the new state.
		ItemsTest.tapRow(app.activity.listPanel.listView, 0);
		list.addOrMergeItem(new com.drabevik.kaiju.data.Item(99, "Eggs", "", list.nextWeight(), list.getLocalID(), 99), false, true);
		app.activity.listPanel.toolbar.moreButton.performClick();
		assertEquals(View.VISIBLE, menu.startOverView.getVisibility()); // an item is bought
		assertEquals(View.VISIBLE, menu.deleteCompletedView.getVisibility());
		assertEquals(View.GONE, menu.reorderView.getVisibility()); // reordering needs two items that are not important
		assertEquals(View.GONE, menu.sortView.getVisibility()); // sorting needs two of one kind
	}

	@Test
	public void startOverUnticksEveryItem() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = ItemsTest.open(app, "Milk", "Bread", "Eggs");
		// Milk and Eggs, rows 0 and 2, are bought before Start over.
		ItemsTest.tapRow(app.activity.listPanel.listView, 0);
		ItemsTest.tapRow(app.activity.listPanel.listView, 2);
		menu(app, "Start over");
		app.frames(1500); // the rows fold and open again, row by row
		assertEquals(0, list.countPurchased());
		// After the animation the list view is enabled again and the menu has closed.
		assertTrue(app.activity.listPanel.listView.isEnabled());
		assertFalse(app.activity.listPanel.toolbar.getMenu().isShown());
	}

	@Test
	public void deleteCompletedRemovesTheBoughtItems() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = ItemsTest.open(app, "Milk", "Bread", "Eggs");
		// Only Bread, row 1, is bought, so it alone is removed.
		ItemsTest.tapRow(app.activity.listPanel.listView, 1);
		menu(app, "Delete completed");
		assertEquals("[Milk, Eggs]", ItemsTest.names(list).toString());
		assertTrue(list.findItemByName("Bread").isDeleted());
		assertNull(app.find("Bread"));
	}

	@Test
	public void sortOrdersTheItemsByName() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = ItemsTest.open(app, "Milk", "Bread", "Apples");
		menu(app, "Sort list");
		// Starting from Milk, Bread and Apples, the names end in alphabetical order.
		assertEquals("[Apples, Bread, Milk]", ItemsTest.names(list).toString());
	}

	@Test
	public void reorderMovesADraggedItemAndDoneLeavesTheMode() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = ItemsTest.open(app, "Milk", "Bread", "Eggs");
		menu(app, "Reorder items");
		// Reorder mode is a static flag; while it is on, the toolbar shows Done and the reorder
		// title.
		assertTrue(FeatureFlags.reorderMode);
		assertNotNull(app.find("Reorder Items"));
		assertEquals(View.VISIBLE, app.activity.listPanel.toolbar.doneButton.getVisibility());
		// Dragging row 0 onto row 2 moves Milk to the end and shifts the other items up.
		drag(app.activity.listPanel.listView, 0, 2);
		assertEquals("[Bread, Eggs, Milk]", ItemsTest.names(list).toString());
		ListsTest.tapAndWait(app.activity.listPanel.toolbar.doneButton);
		// Done clears the flag and brings back the list's title and the add button.
		assertFalse(FeatureFlags.reorderMode);
		assertNotNull(app.find("My grocery list"));
		assertEquals(View.VISIBLE, app.activity.listPanel.toolbar.addButton.getVisibility());
		ItemsTest.tapRow(app.activity.listPanel.listView, 0); // a tap ticks again
		assertTrue(list.getActiveItems().get(0).isPurchased());
	}

	@Test
	public void clearListEmptiesTheOnlyListAfterTheConfirmation() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = ItemsTest.open(app, "Milk", "Bread");
		menu(app, "Clear list");
		// Clearing asks for confirmation first; after OK the list stays but is empty.
		assertNotNull(app.find("Remove every item from this list?"));
		app.tap("OK");
		assertEquals(0, list.getActiveItems().size());
		assertEquals(View.VISIBLE, app.activity.listPanel.emptyView.getVisibility());
		assertEquals(1, DataStore.getInstance().listData.getLists().size());
		// stored() rereads the file, so this checks that the clearing was also written to disk.
		assertEquals(0, stored().getLists().get(0).getActiveItems().size());
	}

	/** The lists that the app saved last. */
	static ListData stored() {
		// Reads the same listdata file that ListsTest.saved writes.
		return (ListData) ListLoader.read(new File(RuntimeEnvironment.getApplication().getFilesDir(), "listdata"));
	}

	@Test
	public void deleteListAsksFirstThenDeletesAndGoesHome() throws Exception {
		// Two lists are saved so that Delete list is offered, and Cancel must leave both.
		ListsTest.saved("Weekly", 0, "Party", 3);
		AppHarness app = new AppHarness();
		app.start(null);
		app.openList(0);
		menu(app, "Delete list");
		app.tap("Cancel");
		assertEquals(2, DataStore.getInstance().listData.getLists().size());
		menu(app, "Delete list");
		app.tap("OK");
		AppHarness.later(500);
		assertEquals(1, DataStore.getInstance().listData.getLists().size());
		assertEquals(1, stored().getLists().size());
		// After the delete the app goes home and drops the list panel, and the file holds one
		// list.
		assertEquals(2, DisplaySettings.viewMode);
		assertNull(app.activity.listPanel);
		assertNull(app.find("Weekly"));
		assertNotNull(app.find("Party"));
	}

	@Test
	public void supportOpensAChooserForAMailToSupport() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		app.openList(0);
		menu(app, "Support");
		// The menu row starts a chooser that wraps a mail send intent; the test checks the send
		// action, the first recipient and the subject.
		Intent chooser = Shadows.shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("MyGrocery support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
