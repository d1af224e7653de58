package b.t;

import android.content.SharedPreferences;

/**
 * Saves a SharedPreferences editor: commit() writes at once, for callers that may be stopped right
 * after (services, onPause); otherwise apply() writes in the background.
 */
public class a_2 {
	public static void A(SharedPreferences.Editor editor, boolean commit) {
		if (commit)
			editor.commit();
		else
			editor.apply();
	}
}
