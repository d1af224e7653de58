package app.listener;

public interface DismissListener {
  /**
   * Callback fired when the suggestions have been loaded; it takes no arguments.
   */
  void onSuggestionsLoaded();
}
