/*
 * Feeds messages straight to GroceryListenerService.onMessageReceived and checks what each kind
 * does. content-available starts a pull of the shared list, and an sl entry imports list data and
 * people counts. With the app closed, a push posts a notification whose tap opens the list. Most
 * tests first tick Milk on the server with SyncTest.tickOnServer, so a finished pull or import
 * shows as Milk purchased locally. The last test checks that the service's wake lock is released
 * after each kind of message.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

import com.drabevik.kaiju.data.GroceryList;
import com.google.firebase.messaging.RemoteMessage;

/** Push messages as the host delivers them to GroceryListenerService, and the notification that they post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
	/**
	 * Each call builds a new service through onCreate, so every message gets its own instance and
	 * its own wakeLock field.
	 */
	static GroceryListenerService service() {
		return Robolectric.buildService(GroceryListenerService.class).create().get();
	}

	@Test
	public void contentAvailableStartsAPull() throws Exception {
		AppHarness app = SyncTest.sharedList("Milk", "Tea");
		GroceryList list = AppState.openList;
		SyncTest.tickOnServer(list, "Milk");
		// Only the key is sent; the tick reaches the local list once settle lets the pull finish.
		service().onMessageReceived(new RemoteMessage(Collections.singletonMap("content-available", "1")));
		AppHarness.settle();
		assertTrue(list.findItemByName("Milk").isPurchased());
	}

	@Test
	public void listsAndPeopleCountsInAPushAreImported() throws Exception {
		AppHarness app = SyncTest.sharedList("Milk", "Tea");
		GroceryList list = AppState.openList;
		SyncTest.tickOnServer(list, "Milk");
		Map<String, String> push = AppHarness.server.pushMessage(list.getRemoteID(), "push_single_list_message");
		// The message is built by the server for this list, and its sl field holds a JSON array
		// whose first entry is edited next.
		JSONArray sl = new JSONArray(push.get("sl"));
		sl.getJSONObject(0).remove("pc"); // the people count is left out
		push.put("sl", sl.toString());
		// While the lock is held the pull cannot be answered, so the tick and the count checked
		// inside come from the messages themselves.
		synchronized (AppHarness.server) { // the pull that follows waits
			service().onMessageReceived(new RemoteMessage(push));
			assertTrue(list.findItemByName("Milk").isPurchased());
			// A second message carries only a people count of 3 for the same list id and is
			// applied at once.
			service().onMessageReceived(new RemoteMessage(Collections.singletonMap("sl", "[{\"lID\":" + list.getRemoteID() + ",\"pc\":3,\"pa\":1}]")));
			assertEquals(3, list.getPeopleCount());
		}
		// With the lock released, the waiting pull runs before the test ends.
		AppHarness.settle();
	}

	@Test
	public void aPushInTheBackgroundPostsTheNotificationThatOpensTheList() throws Exception {
		AppHarness app = SyncTest.sharedList("Milk", "Tea");
		GroceryList list = AppState.openList;
		app.controller.pause().stop().destroy();
		AppHarness.settle();
		SyncTest.tickOnServer(list, "Milk");
		Map<String, String> push = AppHarness.server.pushMessage(list.getRemoteID(), "push_single_list_message");
		app = new AppHarness(); // the app is not running
		service().onMessageReceived(new RemoteMessage(push));
		AppHarness.settle();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id 5 it was posted with.
		Notification notification = shadowOf(manager).getNotification(5);
		assertEquals("The list My grocery list was changed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Notification.Action watch = new Notification.WearableExtender(notification).getActions().get(0);
		assertEquals("Open on watch", watch.title.toString());
		assertEquals("com.drabevik.kaiju.WEAR_LAUNCH_ACTION", shadowOf(watch.actionIntent).getSavedIntent().getAction());
		assertEquals("com.drabevik.kaiju", shadowOf(watch.actionIntent).getSavedIntent().getPackage());
		// The watch action's intent names the app's own package, and its PendingIntent is
		// immutable.
		assertTrue(watch.actionIntent.isImmutable());

		Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
		// The content intent can hold several intents, and the last one is the activity a tap
		// brings up, so it becomes the launch intent.
		app.start(tap[tap.length - 1]);
		GroceryList shown = app.activity.listPanel.list;
		assertEquals(list.getRemoteID(), shown.getRemoteID());
		assertTrue(shown.findItemByName("Milk").isPurchased());
		assertFalse(shown.findItemByName("Tea").isPurchased());
	}

	@Test
	public void everyPushInTheBackgroundLetsTheDeviceSleepAgain() throws Exception {
		AppHarness app = SyncTest.sharedList("Milk", "Tea");
		app.controller.pause().stop().destroy();
		AppHarness.settle();
		new AppHarness(); // the app is not running
		String[][] pushes = { { "content-available", "1" }, { "message", "push_multiple_lists_message" }, { "sl", "[" },
				{ "content-available", "1", "https://notice.example/listsync" } }; // the server asks for a page to be opened
		for (String[] push : pushes) {
			// Only the last entry has a third element. The others reset the field to null, so a
			// redirect never carries over to the next push.
			AppHarness.server.redirectUrl = push.length > 2 ? push[2] : null;
			GroceryListenerService service = service();
			service.onMessageReceived(new RemoteMessage(Collections.singletonMap(push[0], push[1])));
			AppHarness.settle();
			// The push key is the failure message, so a failing case names itself.
			assertFalse(push[0], service.wakeLock.isHeld());
		}
	}
}
