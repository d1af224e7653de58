package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.net.ConnectivityManager;
import android.widget.ListView;

import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.GroceryList;
import com.google.firebase.messaging.RemoteMessage;
import wear.messaging.t1;
import wear.messaging.u1;
import wear.messaging.z1;

/** The app's background answers to the watch: WearService on /MyGrocery/Service, and the broadcast after a push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the share dialog's round-rect window needs it
public class WearServiceTest {
	@Test
	public void inTheBackgroundWearServiceAnswersOnceTheListsHaveLoaded() throws Exception {
		AppHarness app = new AppHarness(); // a first run leaves a list with Milk and Bread on disk
		app.start(null);
		WatchTest.newList(app, "Milk", "Bread");
		app.controller.pause().stop().destroy();
		AppHarness.later(3000); // its delayed tasks end with it

		new AppHarness(); // the service starts in a new process, offline: the change is saved
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The offline tick of item 1 is only saved.
		toService("{\"mt\":6,\"rt\":4,\"lid\":2,\"id\":1,\"p\":true}");
		AppHarness.later(3000);

		new AppHarness(); // online, the change goes through the server, and is kept too
		AppHarness.online(true);
		toService("{\"mt\":6,\"rt\":4,\"lid\":2,\"id\":2,\"p\":true}");
		AppHarness.later(3000);
		app = new AppHarness();
		app.start(null);
		app.openList(1);
		// A fresh start shows Bread ticked, so the online change was kept on disk too.
		assertTrue(app.activity.listPanel.list.findItemByName("Bread").isPurchased());
		app.controller.pause().stop().destroy();
		AppHarness.later(3000);

		new AppHarness();
		WearService service = toService("{\"mt\":6,\"rt\":3}");
		u1 answer = t1.sent.get(0);
		assertEquals("watch-1 /MyGrocery/Watch", answer.g + " " + answer.d);
		assertTrue(new String(answer.f).startsWith("{\"mt\":3,\"al\":[{\"lid\":1,"));
		// Both ticks, the offline and the online one, are in the answer.
		assertTrue(new String(answer.f).endsWith("{\"lid\":2,\"ln\":\"New list 2\",\"lc\":1,\"s\":false,\"li\":["
				+ "{\"id\":1,\"w\":1,\"n\":\"Milk\",\"q\":\"\",\"p\":true,\"i\":false},{\"id\":2,\"w\":2,\"n\":\"Bread\",\"q\":\"\",\"p\":true,\"i\":false}]}]}"));

		// The watch's list replaces the phone's: only one item stays active, made important as
		// sent.
		service.onMessageReceived(new u1("watch-1", "/MyGrocery/Service", "{\"mt\":10,\"al\":[{\"lid\":2,\"li\":[{\"id\":2,\"w\":1,\"p\":true,\"i\":true}]}]}".getBytes()));
		GroceryList list = DataStore.getInstance().listData.getListByLocalId(2);
		assertEquals(1, list.getActiveItems().size());
		assertTrue(list.getActiveItems().get(0).isImportant());

		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 5 is posted by hand, so the rt 5 message can be seen to clear it.
		notifications.notify(5, new Notification());
		service.onMessageReceived(new u1("watch-1", "/MyGrocery/Service", "{\"mt\":6,\"rt\":5}".getBytes()));
		assertNull(shadowOf(notifications).getNotification(5));
	}

	@Test
	public void afterAPushInTheBackgroundEveryWatchGetsTheSyncedListsOnceItAskedForThem() throws Exception {
		GroceryListenerService push = sharedListPushedInTheBackground();
		// A push alone sends nothing to the watches until one subscribes.
		assertTrue(t1.sent.isEmpty());

		toService("{\"mt\":8}"); // the watch subscribes
		pushTo(push);
		String lists = "{\"mt\":9,\"al\":[{\"lid\":1,\"ln\":\"My grocery list\",\"lc\":0,\"s\":true,\"li\":[{\"id\":1,\"w\":1,\"n\":\"Milk\",\"q\":\"\",\"p\":false,\"i\":false}]}]}";
		// After that, each connected node gets the same lists message, in the order the nodes were
		// added.
		assertEquals("watch-1 /MyGrocery/Watch " + lists + ", watch-2 /MyGrocery/Watch " + lists, sent());
	}

	@Test
	public void theNotificationsOpenOnWatchActionLaunchesTheAppOnEveryWatchAndTheWatchLaunchesItOnThePhone() throws Exception {
		sharedListPushedInTheBackground();
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(5);
		// Fires the pending intent of the notification's first wearable action.
		new Notification.WearableExtender(notification).getActions().get(0).actionIntent.send();
		AppHarness.settle(); // the receiver sends from a worker thread
		assertEquals("watch-1 /launch_service launch_message, watch-2 /launch_service launch_message", sent());

		LaunchService launch = Robolectric.buildService(LaunchService.class).create().get();
		launch.onMessageReceived(new u1("watch-1", "launch_service", new byte[0]));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Only FLAG_ACTIVITY_NEW_TASK is set, which Android needs to start an activity from
		// outside an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}

	/**
	 * The app shares its list with Milk and closes; with two watches connected, a push about that
	 * list comes in the background.
	 */
	static GroceryListenerService sharedListPushedInTheBackground() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		app.runServices();
		ListView lists = app.activity.startPanel.listView;
		lists.performItemClick(lists.getChildAt(0), 0, 0);
		AppHarness.later(500);
		WatchTest.addItems(app, "Milk");
		app.activity.listPanel.toolbar.getShareCounter().performClick();
		AppHarness.settle();
		app.tap("Share with people\nInvite");
		app.controller.pause().stop().destroy();
		AppHarness.later(3000);

		t1.sent.clear(); // the closing app's goodbye, to no watch
		// The watches connect only after the app has closed, so the push is the first thing that
		// reaches them.
		z1.addNode("watch-1");
		z1.addNode("watch-2");
		return pushTo(Robolectric.buildService(GroceryListenerService.class).create().get());
	}

	/** Hands the service the server's push about the shared list, and lets it finish. */
	static GroceryListenerService pushTo(GroceryListenerService service) throws Exception {
		// The first list is the shared one; its remote id picks the push the server builds.
		int shared = DataStore.getInstance().listData.getLists().get(0).getRemoteID();
		service.onMessageReceived(new RemoteMessage(AppHarness.server.pushMessage(shared, "push_single_list_message")));
		AppHarness.later(3000);
		return service;
	}

	static String sent() {
		StringBuilder all = new StringBuilder();
		// Joins each message as node, path and body, comma-separated, for one assertion over all
		// of them.
		for (u1 message : t1.sent)
			all.append(all.length() > 0 ? ", " : "").append(message.g + " " + message.d + " " + new String(message.f));
		return all.toString();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts WearService as the host would and hands it one message from the watch on its path. */
	static WearService toService(String json) {
		WearService service = Robolectric.buildService(WearService.class).create().get();
		service.onMessageReceived(new u1("watch-1", "/MyGrocery/Service", json.getBytes()));
		AppHarness.settle();
		return service;
	}
}
