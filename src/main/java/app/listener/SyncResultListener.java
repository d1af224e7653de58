package app.listener;

/**
 * ServerSyncTask posts these to the main looper, so implementations may touch views.
 */
public interface SyncResultListener {
  /**
   * Called when pushing the lists to the server succeeds; onSyncFailed reports a failure.
   */
  void onSyncDone();

  void onSyncFailed();
}
