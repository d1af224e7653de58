/*
 * Exercises list sharing through AppHarness and the server it points at. Inviting uploads the list
 * and sends a join link, export sends the list as text, and view intents carrying a link either
 * join a list or show a warning. The last test plays two installs on one device: swapInstall moves
 * each install's files, prefs and messaging token aside. That way a list shared by one install is
 * joined and edited by the other, and the change is pulled back. listOfAnotherDevice registers a
 * list over HTTP to give links to lists this install did not make.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.widget.ListView;

import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.google.firebase.messaging.FirebaseMessaging;

import display.net.FormData;
import display.net.HttpRequest;

/** Invite, export, joining from links, and one list shared by two installs of the app on the one server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {
	/**
	 * A link is this prefix, the list's remote id, then # and the list's decryption key.
	 */
	static final String LINK = "http://www.grocery-share.example/grocery/index.php/device/open_app/";
	static final String INVITE = "Share with people\nInvite";

	@Test
	public void inviteCreatesTheListWhileConnectingThenSendsTheLink() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		app.runServices();
		app.openList(0);
		// Holding the server's lock stalls the upload, so the connecting message can be seen
		// before it is answered.
		synchronized (AppHarness.server) {
			SyncTest.invite(app);
			assertNotNull(app.find("Connecting to the server…"));
		}
		AppHarness.settle();
		assertNull(app.find("Connecting to the server…"));
		GroceryList list = AppState.openList;
		// The server keeps the name encrypted, and decrypting it with the list's key gives the
		// name back.
		assertEquals("My grocery list", AppState.decrypt(list.getDecryptionKey(), AppHarness.server.lists.get(list.getRemoteID()).name));
		Intent send = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Join list - My grocery list\n\n" + LINK + list.getRemoteID() + "#" + list.getDecryptionKey() + "\n\n Sent from MyGrocery",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("1", app.activity.listPanel.toolbar.getShareCounter().getText().toString());
	}

	@Test
	public void inviteWarnsWithoutNetworkAndAtTheListLimit() throws Exception {
		AppHarness app = new AppHarness();
		// A limit of one lets the first list be shared and refuses the second.
		AppHarness.server.listLimit = 1;
		app.start(null);
		app.runServices();
		app.openList(0);
		AppHarness.online(false);
		app.activity.listPanel.toolbar.getShareCounter().performClick();
		app.tap(INVITE);
		assertNotNull(app.find("The list cannot be uploaded now. Check your internet connection and try again."));
		app.tap("OK");
		// A remote id of -1 shows the list was not uploaded.
		assertEquals(-1, AppState.openList.getRemoteID());
		AppHarness.online(true);
		SyncTest.invite(app);
		AppHarness.settle();
		app.back();
		app.activity.startPanel.headerView.addButton.performClick();
		AppHarness.later(1000);
		app.activity.listPanel.toolbar.getShareCounter().performClick();
		app.tap(INVITE);
		assertNotNull(app.find("You have reached the limit of shared lists."));
		assertEquals(-1, AppState.openList.getRemoteID());
	}

	@Test
	public void exportSendsTheListAsText() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		GroceryList list = DataStore.getInstance().listData.getLists().get(0);
		// Milk and Tea are added with different flags, and Tea with quantity 2. The expected text
		// marks Milk with ! and shows Tea with its quantity and a tick.
		list.addOrMergeItem(new Item(DataStore.getInstance().listData.generateItemId(), "Milk", "", list.nextWeight(), list.getLocalID(), 0), false, true);
		list.addOrMergeItem(new Item(DataStore.getInstance().listData.generateItemId(), "Tea", "2", list.nextWeight(), list.getLocalID(), 0), true, false);
		app.openList(0);
		app.activity.listPanel.toolbar.getShareCounter().performClick();
		app.tap("Export\nSend the list as text");
		Intent send = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The heading uses the device's date format for today.
		assertEquals("My grocery list - " + DateFormat.getDateFormat(app.activity).format(new Date()) + "\n\n! Milk\nTea 2 ✔",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksOpenedWhileTheAppRunsJoinOrWarn() throws Exception {
		AppHarness app = new AppHarness();
		AppHarness.server.listLimit = 1;
		app.start(null);
		app.runServices();
		// This id is not on the server, though the link carries a key.
		open(app, LINK + "99999#aaaaaaaaaaaaaaaa");
		assertNotNull(app.find("A shared list is no longer available on the server."));
		app.tap("OK");
		String party = listOfAnotherDevice("Party");
		open(app, party);
		assertNotNull(app.find("Party"));
		// Opening the same link again is refused as a duplicate.
		open(app, party);
		assertNotNull(app.find("This list is already on your device."));
		app.tap("OK");
		// A link with no # and key is rejected as invalid.
		open(app, LINK + "100");
		assertNotNull(app.find("The link to the list is not valid."));
		app.tap("OK");
		// Party took the single allowed shared list, so Picnic is refused and not added.
		open(app, listOfAnotherDevice("Picnic"));
		assertNotNull(app.find("You have reached the limit of shared lists."));
		assertNull(app.find("Picnic"));
	}

	@Test
	public void aListSharedByOneInstallIsJoinedAndEditedByAnother() throws Exception {
		AppHarness app = new AppHarness(); // install A shares its list
		app.start(null);
		app.runServices();
		GroceryList list = DataStore.getInstance().listData.getLists().get(0);
		list.addOrMergeItem(new Item(DataStore.getInstance().listData.generateItemId(), "Milk", "", list.nextWeight(), list.getLocalID(), 0), false, false);
		list.addOrMergeItem(new Item(DataStore.getInstance().listData.generateItemId(), "Tea", "", list.nextWeight(), list.getLocalID(), 0), false, false);
		list.setName("Party");
		app.openList(0);
		SyncTest.invite(app);
		AppHarness.settle();
		// The text splits on newlines into the title, an empty line, the link, an empty line and
		// the footer, so index 2 is the link.
		String link = shadowOf(app.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).split("\n")[2];
		app.controller.pause().stop().destroy();
		AppHarness.settle();
		// A's files, prefs and token are kept aside, and the device is left as a new install for
		// B.
		Object[] installA = swapInstall(app.activity, null);

		app = new AppHarness(); // install B opens the link at a cold start, then ticks Milk
		app.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		app.runServices();
		// B's own list sits at 0, so the joined Party list is at 1.
		app.openList(1);
		assertEquals("Party", AppState.openList.getName());
		ListView rows = app.activity.listPanel.listView;
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The first row is Milk, which A added first. The wait lets B's tick reach the server
		// before B shuts down.
		AppHarness.later(3000);
		app.controller.pause().stop().destroy();
		AppHarness.settle();
		// B's state is put aside and A's is written back before A starts again.
		swapInstall(app.activity, installA);

		app = new AppHarness(); // A's next start pulls
		app.start(null);
		app.runServices();
		app.openList(0);
		assertEquals("2", app.activity.listPanel.toolbar.getShareCounter().getText().toString());
		assertEquals(true, AppState.openList.findItemByName("Milk").isPurchased());
	}

	static void open(AppHarness app, String link) {
		// newIntent delivers the link to the running activity rather than at a start.
		app.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		AppHarness.settle();
	}

	/** Another device registers with a new list named name, as an invite does; answers the link to it. */
	static String listOfAnotherDevice(String name) throws Exception {
		GroceryList list = new GroceryList(1);
		list.setName(name);
		list.generateDecryptionKey();
		FormData form = new FormData();
		form.add("nt", "another device");
		form.add("ldata", list.toJson().toString());
		String answer = new HttpRequest(new URL(HttpRequest.SERVER + "device/registerDevice2"), form).execute();
		// The answer carries the new id at rd.lID, and the link joins it with the key made above.
		return LINK + new JSONObject(answer).getJSONObject("rd").getInt("lID") + "#" + list.getDecryptionKey();
	}

	/** Puts this install's files, prefs and messaging token aside and brings back the other's (null: a new install). */
	@SuppressWarnings("unchecked")
	static Object[] swapInstall(Context context, Object[] other) throws Exception {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		for (File file : context.getFilesDir().listFiles()) {
			// Each file is read into memory and deleted, so the directory is empty before the
			// other install's files are written.
			files.put(file.getName(), Files.readAllBytes(file.toPath()));
			file.delete();
		}
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		// The saved install holds the file map, a copy of every pref and the token, in that order;
		// the restore below reads them back by index.
		Object[] mine = { files, new HashMap<String, Object>(prefs.getAll()), FirebaseMessaging.TOKEN };
		// With no install to restore, a different token makes the device look new.
		FirebaseMessaging.TOKEN = other == null ? "token of another install" : (String) other[2];
		SharedPreferences.Editor editor = prefs.edit().clear();
		if (other != null) {
			for (Map.Entry<String, byte[]> file : ((Map<String, byte[]>) other[0]).entrySet())
				Files.write(new File(context.getFilesDir(), file.getKey()).toPath(), file.getValue());
			for (Map.Entry<String, Object> value : ((Map<String, Object>) other[1]).entrySet()) {
				Object v = value.getValue();
				// Booleans and ints keep their type; every other value is cast to String.
				if (v instanceof Boolean)
					editor.putBoolean(value.getKey(), (Boolean) v);
				else if (v instanceof Integer)
					editor.putInt(value.getKey(), (Integer) v);
				else
					editor.putString(value.getKey(), (String) v);
			}
		}
		// commit writes at once, so the next harness reads the swapped prefs.
		editor.commit();
		return mine;
	}
}
