package com.drabevik.kaiju;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Runs the app as Robolectric hosts it, against the list server stand-in on loopback: starts it, lets
 * its threads and main looper run, finds views by text, and puts the app's static state back as it was
 * before the first start, so that each test starts like a new process.
 */
public class AppHarness {
	/**
	 * One server per JVM, shared by all tests; the constructor clears its data between tests.
	 */
	public static listserver.ListServer server;
	private static android.app.Application application;
	/**
	 * Every static field of the app's classes, as it stood after class initialisation and before
	 * the first start. Collections and maps are stored as copies.
	 */
	private static final Map<Field, Object> initialStatics = new HashMap<Field, Object>();
	/**
	 * Slash-separated class-path prefixes. Their statics are reset, and threads running their code
	 * keep settle waiting.
	 */
	private static final String[] APP_PACKAGES = { "app/", "ads/", "com/drabevik/", "com/grocery/", "display/",
			"com/google/firebase/crashlytics/", "wear/messaging/", "c/a/a/a/", "com/google/android/gms/ads/" };

	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** Starts the list server once and puts the app's statics back to their first values. */
	public AppHarness() throws Exception {
		if (server == null) {
			server = new listserver.ListServer();
			// The property is set before any request, so HttpRequest sends every request to this
			// server.
			System.setProperty("listserver.url", server.start());
			// Taken before the first start, while the statics still hold their first values.
			snapshotStatics(new File("target/classes"), "");
		}
		// Robolectric gives each test a new Application. Harnesses within one test, such as a
		// second cold start, keep the server's data.
		if (org.robolectric.RuntimeEnvironment.getApplication() != application) { // a new test: a new server too
			application = org.robolectric.RuntimeEnvironment.getApplication();
			server.clear();
		}
		restoreStatics();
		// The server switches that tests flip are reset for every harness, even within one test.
		server.listLimit = 0;
		server.redirectUrl = null;
		server.down = false;
	}

	/** Launches MainActivity with the intent (or the launcher's) and waits until its start is done. */
	public MainActivity start(Intent intent) {
		// setup() runs create, start, post-create, resume and visible.
		controller = intent == null ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent);
		activity = controller.setup().get();
		settle();
		return activity;
	}

	/** Lets the app's own threads and the main looper run until they have nothing left to do. */
	public static void settle() {
		// Quiet means three rounds in a row with no app thread running. The 20 s cap keeps a
		// thread that never ends from hanging the test; the test then goes on regardless.
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			// A busy round resets the count, so work that a looper message hands to a thread is
			// waited for too.
			quiet = appThreadRuns() ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	// Whether a thread other than the main one is running the app's code (loaders, savers, requests, the server).
	private static boolean appThreadRuns() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = entry.getKey().getState();
			// A waiting or sleeping thread counts as idle even with app frames on its stack, so
			// parked pool threads do not keep settle busy.
			if (entry.getKey() == Thread.currentThread() || state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING)
				continue;
			for (StackTraceElement frame : entry.getValue())
				if (inApp(frame.getClassName().replace('.', '/')) || frame.getClassName().startsWith("listserver.") || frame.getClassName().startsWith("display.net."))
					return true;
		}
		return false;
	}

	public View root() {
		return activity.getWindow().getDecorView();
	}

	/** The activity's window, then the windows of the dialogs that show, topmost last. */
	public List<View> roots() {
		List<View> roots = new ArrayList<View>();
		roots.add(root());
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				roots.add(dialog.getWindow().getDecorView());
		return roots;
	}

	/** The shown view whose text is the given one, or null. */
	public View find(String text) {
		List<View> found = new ArrayList<View>();
		for (View root : roots())
			collect(root, text, found);
		// The last match wins: a view on the topmost dialog beats one behind it, and within one
		// window the later view in tree order wins.
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Every text that the screen shows. */
	public List<String> texts() {
		List<View> views = new ArrayList<View>();
		for (View root : roots())
			collect(root, null, views);
		List<String> texts = new ArrayList<String>();
		for (View view : views)
			texts.add(((TextView) view).getText().toString());
		return texts;
	}

	private static void collect(View view, String text, List<View> found) {
		// A hidden view's whole subtree is skipped. Only non-empty TextViews count, and buttons
		// and edit texts are TextViews.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& (text == null || text.contentEquals(((TextView) view).getText())))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text, found);
	}

	/** Taps the view with the text, or its nearest clickable parent. */
	public void tap(String text) {
		View view = find(text);
		if (view == null)
			throw new AssertionError("not on the screen: " + text + " in " + texts());
		// Climbs to the nearest clickable ancestor, such as a row holding the label; if none is
		// clickable, the top view of the window is clicked.
		while (!view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
		settle();
	}

	/** Lets the given time pass on the main looper's clock (delayed messages), then settles. */
	public static void later(long ms) {
		// Advances the looper's clock by ms and runs every message due by then, such as
		// postDelayed runnables.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
		settle();
	}

	/**
	 * Lets the given time pass as on a device: frame by frame (16 ms of the looper's clock and of
	 * real time), drawing the window each frame, which runs view and layout animations and onDraw.
	 */
	public void frames(long ms) throws InterruptedException {
		// Needs a laid-out window: a width or height of 0 makes createBitmap throw.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root().getWidth(), root().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		for (long t = 0; t < ms; t += 16) {
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			// the frame's drawing time, as ViewRootImpl.draw sets it
			org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root(), "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
			root().draw(new android.graphics.Canvas(bitmap));
			// Real time passes as well, for app threads and for code that reads the wall clock.
			Thread.sleep(16);
		}
		settle();
	}

	/** Runs the services that the app started, as the host would: each IntentService handles its intent. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void runServices() throws Exception {
		// Each call takes the next started service off the queue, so services started while
		// another is handled are run too, in order.
		for (Intent intent; (intent = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null;)
			Robolectric.buildIntentService((Class) Class.forName(intent.getComponent().getClassName()), intent).create().handleIntent().destroy();
		settle();
	}

	/** Opens the list at the position of the home screen's list of lists. */
	public void openList(int position) {
		android.widget.ListView lists = activity.startPanel.listView;
		// getChildAt indexes the rows on screen, which matches the position only while the list is
		// scrolled to the top.
		lists.performItemClick(lists.getChildAt(position), position, lists.getItemIdAtPosition(position));
		// Lets 500 ms of delayed messages run, so the open has finished before the caller looks.
		later(500);
	}

	/** Takes the network down or brings it back, and tells the app as the system does (sticky CONNECTIVITY_ACTION). */
	@SuppressWarnings("deprecation")
	public static void online(boolean up) {
		android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// No active network is how the system reports being offline.
		org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(up ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
		// Sticky, so receivers registered later still get the last state.
		context.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
		settle();
	}

	public void back() {
		activity.onBackPressed();
		settle();
	}

	private static void snapshotStatics(File dir, String path) throws Exception {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// name is the path under target/classes. For example,
			// "app/ui/toolbar/ListEditor.class" matches inApp and becomes the class
			// "app.ui.toolbar.ListEditor".
			String name = path + file.getName();
			if (file.isDirectory())
				snapshotStatics(file, name + "/");
			else if (name.endsWith(".class") && inApp(name)) {
				// initialize=true runs the static initialisers now. The loader is the app's, so
				// these are the fields the app uses.
				Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, MainActivity.class.getClassLoader());
				for (Field field : cls.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) && !field.isSynthetic()) {
						field.setAccessible(true);
						Object value = field.get(null);
						// final collections too (the Wearable stand-in's nodes, sent messages, listeners)
						if (!Modifier.isFinal(mod) || value instanceof Collection || value instanceof Map)
							initialStatics.put(field, value instanceof Collection || value instanceof Map ? copy(value) : value);
					}
				}
			}
		}
	}

	private static boolean inApp(String name) {
		for (String pkg : APP_PACKAGES)
			if (name.startsWith(pkg))
				return true;
		return false;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copy(Object value) {
		// Shallow copies: the elements are shared, so a change inside an element survives the
		// reset. The live map keeps its own kind.
		return value instanceof Map ? new HashMap((Map) value) : new ArrayList((Collection) value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void restoreStatics() throws Exception {
		for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
			Field field = entry.getKey();
			// Collections are refilled in place rather than replaced, since final fields cannot be
			// set and other objects may hold the same instance.
			Object now = field.get(null), first = entry.getValue();
			if ((now instanceof Collection || now instanceof Map) && now.equals(first))
				continue; // unchanged (and maybe unmodifiable)
			if (now instanceof Map && first instanceof Map) {
				((Map) now).clear();
				((Map) now).putAll((Map) first);
			} else if (now instanceof Collection && first instanceof Collection) {
				((Collection) now).clear();
				((Collection) now).addAll((Collection) first);
			} else
				field.set(null, first);
		}
	}
}
