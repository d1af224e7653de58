package app.listener;

/**
 * Neither callback carries a cause or data. Only the outcome is reported.
 */
public interface UpdateListener {
  /**
   * Called when updating the lists from the server fails; onUpdateDone reports a success.
   */
  void onUpdateFailed();

  void onUpdateDone();
}
