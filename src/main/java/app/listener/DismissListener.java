package app.listener;

public interface DismissListener {
  /**
   * Callback fired when the owning element has been dismissed; it takes no arguments.
   */
  void onDismiss();
}
