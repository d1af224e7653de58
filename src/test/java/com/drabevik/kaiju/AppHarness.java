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
	public static listserver.ListServer server;
	private static final Map<Field, Object> initialStatics = new HashMap<Field, Object>();
	private static final String[] APP_PACKAGES = { "app/", "ads/", "b/t/", "com/drabevik/", "com/grocery/", "display/",
			"com/google/firebase/crashlytics/", "wear/messaging/", "c/a/a/a/", "c/e/b/c/a/" };

	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** Starts the list server once and puts the app's statics back to their first values. */
	public AppHarness() throws Exception {
		if (server == null) {
			server = new listserver.ListServer();
			System.setProperty("listserver.url", server.start());
			snapshotStatics(new File("target/classes"), "");
		}
		restoreStatics();
		server.listLimit = 0;
		server.redirectUrl = null;
	}

	/** Launches MainActivity with the intent (or the launcher's) and waits until its start is done. */
	public MainActivity start(Intent intent) {
		controller = intent == null ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent);
		activity = controller.setup().get();
		settle();
		return activity;
	}

	/** Lets the app's own threads and the main looper run until they have nothing left to do. */
	public static void settle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(25);
			} catch (InterruptedException ex) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	public View root() {
		return activity.getWindow().getDecorView();
	}

	/** The shown view whose text is the given one, or null. */
	public View find(String text) {
		List<View> found = new ArrayList<View>();
		collect(root(), text, found);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Every text that the screen shows. */
	public List<String> texts() {
		List<View> views = new ArrayList<View>();
		collect(root(), null, views);
		List<String> texts = new ArrayList<String>();
		for (View view : views)
			texts.add(((TextView) view).getText().toString());
		return texts;
	}

	private static void collect(View view, String text, List<View> found) {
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
		while (!view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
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
			String name = path + file.getName();
			if (file.isDirectory())
				snapshotStatics(file, name + "/");
			else if (name.endsWith(".class") && inApp(name)) {
				Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, MainActivity.class.getClassLoader());
				for (Field field : cls.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()) {
						field.setAccessible(true);
						Object value = field.get(null);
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
		return value instanceof Map ? new HashMap((Map) value) : new ArrayList((Collection) value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void restoreStatics() throws Exception {
		for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
			Field field = entry.getKey();
			Object now = field.get(null), first = entry.getValue();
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
