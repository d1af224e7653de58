package app.notify;

/**
 * In-memory display settings shared across screens.
 */
public class DisplaySettings {
  /**
   * Static values held in memory only; this class never saves them, so they reset when the process
   * restarts.
   */
  public static boolean compactMode = false;
  public static int layoutMode = 0;
  public static int viewMode = 0;
  /**
   * The first screen that startup message 1 shows: 2 home, 3 a list, 9 imported text.
   */
  public static int startAction = 0;
  public static int sortOrder = 0;
  public static int itemSpacing = 0;
}
