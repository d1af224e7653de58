package app.suggest.store;

/**
 * Marker for the activity that SyncController reports to; finishBackupPush casts it back to
 * MainActivity.
 */
public interface SyncCallback {
}
