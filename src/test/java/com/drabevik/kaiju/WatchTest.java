/*
 * Checks the phone side of the watch link. startWithWatch adds the node "watch-1" and, if asked,
 * installs the companion package before start; fromWatch delivers a JSON message on
 * "/MyGrocery/App" and settles; lastSent asserts the node and path of the latest entry in t1.sent
 * and returns its bytes as text. Tests compare the exact JSON sent after each change on the phone,
 * apply watch messages to the stored lists, and check that nothing is sent without the companion
 * or after the watch's closing handshake. newList and addItems build lists through the real UI, so
 * the ids in the JSON follow creation order: the new list gets local id 2 and its items 1, 2 and
 * so on.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.content.pm.PackageInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.GroceryList;
import wear.messaging.t1;
import wear.messaging.u1;
import wear.messaging.z1;

/** The watch link of the running app: a watch node given to the Wearable stand-in, messages both ways. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialogs' round-rect windows need it
public class WatchTest {
	@Test
	public void connectedWatchGetsTheHandshakeAndEveryChangeMadeOnThePhone() throws Exception {
		AppHarness app = startWithWatch(true);
		assertEquals("Connected to watch.", ShadowToast.getTextOfLatestToast());
		assertTrue(FeatureFlags.watchConnected);
		// The first handshake goes out on start with "lt" 1.
		assertEquals("{\"mt\":1,\"lt\":1}", lastSent("watch-1"));

		fromWatch("{\"mt\":1,\"lt\":1}");
		// When the watch answers with "lt" 1, the phone replies with "lt" 2.
		assertEquals("{\"mt\":1,\"lt\":2}", lastSent("watch-1"));

		app.activity.startPanel.headerView.addButton.performClick();
		AppHarness.settle();
		// The header's add button makes list 2, and its first message has "new" and "ow" true.
		// Once the name editor closes, both are sent false.
		assertTrue(lastSent("watch-1").startsWith("{\"mt\":4,\"new\":true,\"ow\":true,\"lid\":2,\"ln\":\"New list 2\""));
		app.activity.listPanel.emptyView.performClick(); // closes the name editor
		AppHarness.settle();
		assertTrue(lastSent("watch-1").startsWith("{\"mt\":4,\"new\":false,\"ow\":false,\"lid\":2"));
		addItems(app, "Milk", "Bread");
		// The items get ids and weights 1 and 2 in the order they were added.
		assertTrue(lastSent("watch-1").endsWith("\"li\":[{\"id\":1,\"w\":1,\"n\":\"Milk\",\"q\":\"\",\"p\":false,\"i\":false},"
				+ "{\"id\":2,\"w\":2,\"n\":\"Bread\",\"q\":\"\",\"p\":false,\"i\":false}]}"));

		ListView items = app.activity.listPanel.listView;
		items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
		// Ticking Milk sends that single item with "p" true.
		assertEquals("{\"mt\":5,\"lid\":2,\"id\":1,\"w\":1,\"n\":\"Milk\",\"q\":\"\",\"p\":true,\"i\":false}", lastSent("watch-1"));
		items.getOnItemLongClickListener().onItemLongClick(items, items.getChildAt(1), 1, items.getItemIdAtPosition(1));
		app.tap("Edit");
		((TextView) app.find("Bread")).setText("Rye");
		app.tap("OK");
		assertEquals("{\"mt\":5,\"lid\":2,\"id\":2,\"w\":2,\"n\":\"Rye\",\"q\":\"\",\"p\":false,\"i\":false}", lastSent("watch-1"));
		items.getOnItemLongClickListener().onItemLongClick(items, items.getChildAt(1), 1, items.getItemIdAtPosition(1));
		app.tap("Mark as important");
		// Marking Rye important sends the whole item list, with Rye moved to weight 1 and "i"
		// true.
		assertTrue(lastSent("watch-1").contains("\"li\":[{\"id\":2,\"w\":1,\"n\":\"Rye\",\"q\":\"\",\"p\":false,\"i\":true}"));

		app.back();
		ListView lists = app.activity.startPanel.listView;
		// Home row 1 is the new list, after the first list at row 0, so deleting it sends "lid" 2.
		lists.getOnItemLongClickListener().onItemLongClick(lists, lists.getChildAt(1), 1, lists.getItemIdAtPosition(1));
		app.tap("Delete list");
		app.tap("OK");
		assertEquals("{\"mt\":7,\"lid\":2}", lastSent("watch-1"));

		app.controller.pause().stop();
		// Pause and stop send the handshake with "lt" 3, empty t1.listeners and disconnect the api
		// client.
		assertEquals("{\"mt\":1,\"lt\":3}", lastSent("watch-1"));
		assertTrue(t1.listeners.isEmpty());
		assertFalse(app.activity.watchListener.apiClient.isConnected());
	}

	@Test
	public void watchMessagesChangeTheItemsAndItsHandshakeOpensTheSelectedList() throws Exception {
		AppHarness app = startWithWatch(true);
		// List 2 holds Milk, Bread and Eggs with ids 1, 2 and 3.
		newList(app, "Milk", "Bread", "Eggs");
		app.back();
		GroceryList list = DataStore.getInstance().listData.getListByLocalId(2);

		fromWatch("{\"mt\":5,\"lid\":2,\"id\":1,\"p\":true}");
		fromWatch("{\"mt\":5,\"lid\":2,\"id\":2,\"imp\":true,\"i\":true}");
		fromWatch("{\"mt\":5,\"lid\":2,\"id\":3,\"del\":true}");
		// Id 9 is not in the list, and the assertions below show that both messages for it leave
		// the list unchanged.
		fromWatch("{\"mt\":5,\"lid\":2,\"id\":9,\"del\":true}"); // an item that the list does not hold
		fromWatch("{\"mt\":5,\"lid\":2,\"id\":9,\"imp\":true,\"i\":true}");
		assertTrue(list.findItemByLocalId(1).isPurchased());
		assertEquals("Bread", list.getActiveItems().get(0).getName());
		assertTrue(list.getActiveItems().get(0).isImportant());
		// Eggs is gone and Milk is ticked, which leaves two active items with an important Bread
		// first.
		assertEquals(2, list.getActiveItems().size());

		// This handshake opens list 2 as viewMode 3, clears Milk's tick, and leaves only one
		// active item.
		fromWatch("{\"mt\":1,\"lt\":2,\"ss\":2,\"al\":[{\"lid\":2,\"li\":[{\"id\":1,\"w\":1,\"p\":false,\"i\":false}]}]}");
		assertEquals(3, DisplaySettings.viewMode);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("New list 2", "Milk")));
		assertFalse(list.findItemByLocalId(1).isPurchased());
		assertEquals(1, list.getActiveItems().size());

		fromWatch("{\"mt\":1,\"lt\":3}");
		// The list is cleared so that the check after the tick sees only what that tick sent.
		t1.sent.clear();
		ListView items = app.activity.listPanel.listView;
		items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
		// After the watch's "lt" 3, a tick on the phone sends nothing.
		assertTrue(t1.sent.isEmpty());
	}

	@Test
	public void withoutTheWatchAppNothingIsSent() throws Exception {
		AppHarness app = startWithWatch(false);
		app.activity.startPanel.headerView.addButton.performClick();
		AppHarness.settle();
		assertFalse(FeatureFlags.watchConnected);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Without the companion there is no flag, no toast, and nothing is sent even for a new
		// list.
		assertTrue(t1.sent.isEmpty());
	}

	/** Starts the app with one watch node connected, and the watch companion app installed or not. */
	static AppHarness startWithWatch(boolean companionInstalled) throws Exception {
		AppHarness app = new AppHarness();
		if (companionInstalled) {
			PackageInfo watchApp = new PackageInfo();
			// A package with this name is installed so that the app finds the companion.
			watchApp.packageName = "com.google.android.wearable.app";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(watchApp);
		}
		// The node is added before start so that start already sees it.
		z1.addNode("watch-1");
		app.start(null);
		return app;
	}

	static void fromWatch(String json) {
		t1.deliver("watch-1", "/MyGrocery/App", json.getBytes());
		AppHarness.settle();
	}

	static String lastSent(String node) throws Exception {
		// With nothing sent, this index is -1 and get throws, which fails the test.
		u1 message = t1.sent.get(t1.sent.size() - 1);
		assertEquals(node, message.g);
		assertEquals("/MyGrocery/Watch", message.d);
		return new String(message.f);
	}

	/** Makes "New list 2" through the home screen's add button and adds the items to it. */
	static void newList(AppHarness app, String... items) {
		app.activity.startPanel.headerView.addButton.performClick();
		AppHarness.settle();
		app.activity.listPanel.emptyView.performClick(); // closes the name editor
		AppHarness.settle();
		addItems(app, items);
	}

	/** Adds the items through the open list's add-items screen, then goes back to the list. */
	static void addItems(AppHarness app, String... names) {
		// newList has already closed the name editor with a click here, and this click opens the
		// add-items screen.
		app.activity.listPanel.emptyView.performClick();
		AppHarness.settle();
		for (String name : names) {
			app.activity.addItemsScreen.searchField.setText(name);
			AppHarness.settle();
			// The done action adds the typed name, and settling after each one keeps the ids in
			// typing order.
			app.activity.addItemsScreen.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
			AppHarness.settle();
		}
		// Back leaves add items and returns to the open list.
		app.back();
	}
}
