package app.listener;

public interface SwipeListener {
  /**
   * Called for a leftward swipe; onSwipeRight handles the opposite direction.
   */
  void onSwipeLeft();

  void onSwipeRight();
}
