package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper around shared preferences for notification, parsing, analytics, and list-size flags.
 */
public class PreferenceStore {
  /**
   * Defaults used until loadPreferences runs; they match the defaults it reads.
   */
  public static boolean notificationsEnabled = true;
  public static boolean quantityParserEnabled = true;
  public static int listSize = 2;

  // Reads the stored analytics flag, but always reports analytics as disabled.
  public static boolean isAnalyticsEnabled(Context context) {
    // The stored value is read but ignored; this method always returns false.
    SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    preferences.getBoolean("are_analytics_enabled", false);
    return false;
  }
  
  // Loads stored preferences for notifications, parsing, and list sizing.
  public static void loadPreferences(Context context) {
    SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    notificationsEnabled = preferences.getBoolean("notifications", true);
    quantityParserEnabled = preferences.getBoolean("quantity parser", true);
    listSize = preferences.getInt("list size", 2);
  }
  
  // Always stores analytics as disabled, whatever value is passed.
  public static void disableAnalytics(Context context, boolean enabled) {
    // The enabled argument is ignored; false is always written.
    SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("are_analytics_enabled", false);
    PreferenceSaver.save(editor, false);
  }
  
  // Records that the user was asked for analytics consent.
  public static void recordConsentAsked(Context context, boolean asked) {
    // The asked argument is ignored; true is always written.
    SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("user_asked_for_consent", true);
    PreferenceSaver.save(editor, false);
  }
  
  // Saves the current notification, parser and list-size values.
  public static void savePreferences(Context context) {
    // All three keys must match the ones loadPreferences reads, or saved values will not be read
    // back.
    SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("notifications", notificationsEnabled);
    editor.putBoolean("quantity parser", quantityParserEnabled);
    editor.putInt("list size", listSize);
    // Commit goes through PreferenceSaver.save; the boolean differs here from the other two writers.
    PreferenceSaver.save(editor, true);
  }
}
