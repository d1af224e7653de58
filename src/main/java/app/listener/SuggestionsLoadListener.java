package app.listener;

public interface SuggestionsLoadListener {
  /**
   * Callback fired when the suggestions have been loaded; it takes no arguments.
   */
  void onSuggestionsLoaded();
}
