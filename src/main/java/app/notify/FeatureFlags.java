package app.notify;

/**
 * App-wide switches, held in memory only.
 */
public class FeatureFlags {
	/** A list server provider is there (Google or Amazon push). */
	public static boolean syncEnabled;
	/** A watch is connected (ConnectionChecker found nodes). */
	public static boolean watchConnected;
	/** Pushed changes of the open synced list wait while it is being edited. */
	public static boolean enabled;
	/**
	 * These are plain, non-volatile statics. Read and write them on the UI thread so that updates
	 * are seen.
	 */
	public static boolean launchedFromNotification;
	/** The list menu is open. */
	public static boolean listMenuOpen;
	/** The list name and colour editor is open. */
	public static boolean editMode;
	public static boolean reorderMode;
	/** A screen transition runs. */
	public static boolean animating;
	public static boolean busy;
	public static boolean locked;
	public static boolean navigationLocked;
	public static boolean navigationBlocked;
	public static boolean dragging;
}
