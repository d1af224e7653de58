package app.listener;

public interface SyncListener {
  /**
   * Called when pushing the lists to the server succeeds; onSyncFailed reports a failure.
   */
  void onSyncDone();

  void onSyncFailed();
}
