package app.suggest;

import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.SuggestionData;

import java.io.File;

/**
 * Writes the suggestions to their file on its own thread, under the suggestion lock that the
 * loader also holds.
 */
public class SuggestionDataSaver extends Thread {

    public SuggestionData suggestionData;
    public File file;

    public SuggestionDataSaver(SuggestionData suggestionData, File file) {
        this.suggestionData = suggestionData;
        this.file = file;
    }

    @Override
    public void run() {
        // Before the load has finished there is nothing to save, and the file keeps what it holds.
        if (suggestionData == null) {
            return;
        }
        // The lock is taken only after the null check, so a skipped save never waits for a running
        // load.
        synchronized (DataStore.getInstance().suggestion_lock) {
            ListDataSaver.write(suggestionData, file);
        }
    }
}
