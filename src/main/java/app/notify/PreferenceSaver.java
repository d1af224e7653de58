package app.notify;

import android.content.SharedPreferences;

/**
 * Saves a SharedPreferences editor: commit() writes at once, for callers that may be stopped right
 * after (services, onPause); otherwise apply() writes in the background.
 */
public class PreferenceSaver {
	public static void save(SharedPreferences.Editor editor, boolean commit) {
		// commit() blocks until the write is done and returns a result, which is not used here.
		// apply() returns at once.
		if (commit)
			editor.commit();
		else
			editor.apply();
	}
}
