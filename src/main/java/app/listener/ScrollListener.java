package app.listener;

public interface ScrollListener {
  /**
   * Paired with onScrollStop, which is called when the scroll ends.
   */
  void onScrollStart();

  void onScrollStop();
}
