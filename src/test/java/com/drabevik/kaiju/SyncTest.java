/*
 * Drives the app end to end against the ListServer held in AppHarness.server, and checks what that
 * server stores after registration, local edits, a pull on resume, offline and no-answer pushes, a
 * redirect reply and unlinking. The helpers build a shared list through the real share counter and
 * Invite flow, then read or change the server's copies of items inside a synchronized block on
 * AppHarness.server. Item and list names on the server are encrypted, so lookups decrypt them with
 * the list's key. Each test starts from a new AppHarness and uses later and settle to let queued
 * work run before it asserts.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import app.suggest.store.DataStore;
import app.suggest.store.SyncHandler;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.google.firebase.messaging.FirebaseMessaging;

import listserver.ListServer;

/** Registration, pull and push through the list server stand-in; no network, no answer, a redirect; unlink. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncTest {
	/** A registered app whose first list, holding the items, is open and shared through the share counter's Invite. */
	static AppHarness sharedList(String... items) throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		// Running the started services finishes registration, which the first test shows as mode
		// 2, before the list is shared.
		app.runServices();
		GroceryList list = DataStore.getInstance().listData.getLists().get(0);
		for (String item : items)
			list.addOrMergeItem(new Item(DataStore.getInstance().listData.generateItemId(), item, "", list.nextWeight(), list.getLocalID(), 0), false, false);
		app.openList(0);
		// Sharing needs the list screen open, because invite reaches the share counter through
		// listPanel.
		invite(app);
		AppHarness.settle();
		return app;
	}

	/** Taps the share counter, then Invite; the server answers once the connecting dialog shows, as over a real network. */
	static void invite(AppHarness app) {
		app.activity.listPanel.toolbar.getShareCounter().performClick();
		// The row's text is the title and the subtitle joined by a newline, and the click goes to
		// the parent of the text view that was found.
		View row = app.find("Share with people\nInvite");
		// The click runs while this thread holds the server's monitor, so server work that locks
		// the same object has to wait until the click and the dialog it opens have returned.
		synchronized (AppHarness.server) {
			((View) row.getParent()).performClick();
		}
	}

	/** The item as the server keeps it, found by its name decrypted with the list's key. */
	static JSONObject stored(GroceryList list, String name) throws Exception {
		// Holding the lock keeps the item map from being read while server work that locks the
		// same object changes it.
		synchronized (AppHarness.server) {
			// Every item of the list under its remote id is checked, and the encrypted "n" field
			// is compared with the name.
			for (JSONObject item : AppHarness.server.lists.get(list.getRemoteID()).items.values())
				if (AppState.decrypt(list.getDecryptionKey(), item.getString("n")).equals(name))
					return item;
		}
		// No match gives null, and a caller that chains getInt on it fails the test with a
		// NullPointerException.
		return null;
	}

	/** Another member ticks the item: the server's copy changes and gets a new version. */
	static void tickOnServer(GroceryList list, String name) throws Exception {
		synchronized (AppHarness.server) {
			// Setting "b" to 1 is what the tests treat as ticked: countPurchased reads 1 after
			// this change has been pulled.
			stored(list, name).put("b", 1);
			// The list's version is raised together with the item, and the resume test then sees
			// the pulled tick.
			AppHarness.server.lists.get(list.getRemoteID()).version++;
		}
	}

	static void longPress(ListView rows, int position) {
		// The listener is called directly with id 0, without a real touch, and settle then lets
		// the context menu appear.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, 0);
		AppHarness.settle();
	}

	@Test
	public void registrationAtStartIsKeptForTheNextStart() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		// Mode is still 0 right after start because the services have not run yet.
		assertEquals(0, app.activity.syncManager.mode);
		app.runServices();
		assertEquals(2, app.activity.syncManager.mode);
		ListServer.Device device = AppHarness.server.devices.get(AppState.deviceId);
		assertEquals(FirebaseMessaging.TOKEN, device.token);
		assertEquals(device.auth, AppState.authToken);
		// The count lets the second start prove that it added no device.
		int devices = AppHarness.server.devices.size();
		// A full teardown makes the next AppHarness behave as a new launch that reads the saved
		// state.
		app.controller.pause().stop().destroy();

		app = new AppHarness();
		app.start(null);
		// The saved id and auth are back in AppState before any service runs.
		assertEquals(device.id, AppState.deviceId);
		assertEquals(device.auth, AppState.authToken);
		app.runServices();
		assertEquals(2, app.activity.syncManager.mode);
		assertEquals(devices, AppHarness.server.devices.size());
	}

	@Test
	public void localChangesOfASharedListReachTheServer() throws Exception {
		AppHarness app = sharedList("Tea", "Milk", "Bread");
		GroceryList list = AppState.openList;
		ListView rows = app.activity.listPanel.listView;
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The tick is not on the server after 2000 ms but is there after another 1000 ms, so the
		// push is sent between 2 and 3 seconds after the tap.
		AppHarness.later(2000);
		assertEquals(0, stored(list, "Tea").getInt("b"));
		AppHarness.later(1000);
		assertEquals(1, stored(list, "Tea").getInt("b"));

		longPress(rows, 1);
		app.tap("Edit");
		((TextView) app.find("Milk")).setText("Oat milk");
		app.tap("OK");
		assertNotNull(stored(list, "Oat milk"));
		longPress(rows, 2);
		app.tap("Delete");
		// A deleted item stays on the server with "d" set to 1 and is not removed.
		assertEquals(1, stored(list, "Bread").getInt("d"));

		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.later(300);
		app.tap("Sort list");
		// Sorting puts Oat milk before Tea, so its weight becomes the lower one.
		assertTrue(stored(list, "Oat milk").getInt("w") < stored(list, "Tea").getInt("w"));
		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.later(300);
		app.tap("Edit list");
		// The third colour button is stored on the server as colour 3.
		app.activity.listPanel.colorPicker.colorButton3.performClick();
		app.activity.listPanel.toolbar.getListEditor().getEditor().setText("Party");
		// The done action commits the name, and settle lets the push finish.
		app.activity.listPanel.toolbar.getListEditor().getEditor().onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppHarness.settle();
		synchronized (AppHarness.server) {
			assertEquals("Party", AppState.decrypt(list.getDecryptionKey(), AppHarness.server.lists.get(list.getRemoteID()).name));
			assertEquals(3, AppHarness.server.lists.get(list.getRemoteID()).color);
		}

		app.activity.listPanel.toolbar.addButton.performClick();
		AppHarness.later(1000);
		app.activity.addItemsScreen.searchField.setText("Eggs");
		AppHarness.later(500);
		((ViewGroup) app.find("Eggs").getParent()).getChildAt(0).performClick();
		app.back();
		assertNotNull(stored(list, "Eggs"));
	}

	@Test
	public void aStartWithoutNetworkPullsWhenTheAppResumesOnline() throws Exception {
		AppHarness app = sharedList("Milk");
		GroceryList list = AppState.openList;
		// The app closes first, so the tick below happens while no instance is running.
		app.controller.pause().stop().destroy();
		AppHarness.settle();
		tickOnServer(list, "Milk");
		app = new AppHarness();
		// Going offline before start keeps the start from pulling, so the purchased count stays 0.
		AppHarness.online(false);
		app.start(null);
		app.runServices();
		// The new start loads new list objects, so the list is looked up again by its remote id.
		list = DataStore.getInstance().listData.getListByRemoteId(list.getRemoteID());
		assertEquals(0, list.countPurchased());
		// Pausing, going online and resuming is what sets off the pull that brings the count from
		// 0 to 1.
		app.controller.pause();
		AppHarness.online(true);
		app.controller.resume();
		app.runServices();
		assertEquals(1, list.countPurchased());
	}

	@Test
	public void aChangeWithoutNetworkShowsOutOfSyncAndIsPushedWhenTheNetworkComesBack() throws Exception {
		AppHarness app = sharedList("Milk");
		GroceryList list = AppState.openList;
		AppHarness.online(false);
		ListView rows = app.activity.listPanel.listView;
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// 3000 ms is past the push delay measured in the push test, so the push has already been
		// tried offline.
		AppHarness.later(3000);
		assertNotNull(app.find("Not synced"));
		assertEquals(0, stored(list, "Milk").getInt("b"));
		AppHarness.online(true);
		// No wait is needed: the push lands as soon as the network is back.
		assertEquals(1, stored(list, "Milk").getInt("b"));
	}

	@Test
	public void theNetworkLostWhileTheTokenComesGivesTheNoInternetWarningAndRegistersWhenItIsBack() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		// The registration intent that start queued is taken and handled on this thread, so the
		// token is fetched before the app goes offline.
		Intent service = shadowOf(app.activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(RegistrationService.class, service).create().get().onHandleIntent(service);
		AppHarness.online(false); // before the token reaches the main thread
		// Mode 1 comes together with the no-internet warning, and going online moves it to 2.
		assertEquals(1, app.activity.syncManager.mode);
		assertNotNull(app.find("There is no internet connection."));
		AppHarness.online(true);
		assertEquals(2, app.activity.syncManager.mode);
	}

	@Test
	public void withNoAnswerThePushIsRetriedThroughSyncHandler() throws Exception {
		AppHarness app = sharedList("Milk", "Tea");
		GroceryList list = AppState.openList;
		// A server that is down gives no answer, and the app shows "Not synced" and keeps a retry
		// interval of 15000 ms.
		AppHarness.server.down = true;
		ListView rows = app.activity.listPanel.listView;
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AppHarness.later(3000);
		assertNotNull(app.find("Not synced"));
		assertEquals(15000, SyncHandler.getInstance().syncRetryMs);
		AppHarness.server.down = false;
		// After the server is back, the tick is stored within the next 5000 ms.
		AppHarness.later(5000);
		assertEquals(1, stored(list, "Milk").getInt("b"));
	}

	@Test
	public void aServerErrorThatIsAnAddressIsOpenedAfterConfirmation() throws Exception {
		AppHarness app = new AppHarness();
		// The redirect is set before start, so it is the registration reply that carries the
		// address.
		AppHarness.server.redirectUrl = "https://notice.example/listsync";
		app.start(null);
		app.runServices();
		assertNotNull(app.find("Open https://notice.example/listsync in the browser?"));
		app.tap("OK");
		// Confirming starts an ACTION_VIEW activity whose data is the same address.
		Intent view = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://notice.example/listsync", view.getDataString());
	}

	@Test
	public void unlinkFromTheListMenuAfterConfirmation() throws Exception {
		AppHarness app = sharedList("Milk");
		GroceryList list = AppState.openList;
		int remoteId = list.getRemoteID();
		app.back(); // the menu is built with the list screen
		app.openList(0);
		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.later(300);
		app.tap("Stop sharing");
		// Until OK confirms, the list stays synced.
		assertTrue(list.isSynced());
		app.tap("OK");
		assertFalse(list.isSynced());
		// Unlinking drops the list from the server and empties the share counter's text.
		assertNull(AppHarness.server.lists.get(remoteId));
		assertEquals("", app.activity.listPanel.toolbar.getShareCounter().getText().toString());
	}
}
