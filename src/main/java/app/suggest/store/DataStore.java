/*
 * Holds the process-wide list and suggestion data in a lazily created singleton, with a separate
 * lock for each field's setter. Loading and saving only start background threads that read or
 * write fixed file names in the app's files directory. Static listener lists and a UI marker are
 * told about changes through the notify methods.
 */
package app.suggest.store;

import android.content.Context;

import app.billing.RefreshTask;
import app.listener.ChangeListener;
import app.listener.SuggestionsLoadListener;
import app.listener.Marker;
import app.suggest.ListDataSaver;
import app.suggest.ListLoader;
import app.suggest.SuggestionDataSaver;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.ListData;
import com.drabevik.kaiju.data.SuggestionData;

import java.io.File;
import java.util.ArrayList;

public class DataStore {

    public static DataStore instance = null;
    public final Object lock = new Object();
    public final Object suggestion_lock = new Object();

    public ListData listData;
    public SuggestionData suggestionData;

    /**
     * Static listener lists that are not synchronized: changeListeners hear that the list data is
     * loaded, suggestionsLoadListeners that the suggestions are loaded. Adding to suggestionsLoadListeners during
     * notifySuggestionsLoadListeners would throw a ConcurrentModificationException; change listeners may
     * remove themselves in onChange, so they are told from a copy.
     */
    public static ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
    public static ArrayList<SuggestionsLoadListener> suggestionsLoadListeners = new ArrayList<SuggestionsLoadListener>();
    public static Marker uiListener;

    /**
     * Creation is guarded by the class monitor, so concurrent first calls still end up sharing one
     * instance.
     */
    public static DataStore getInstance(){
        synchronized (DataStore.class) {
            if (instance == null) {
                instance = new DataStore();
            }
            return instance;
        }
    }

    /**
     * uiListener must be a MainActivity, since it is cast to one; the refresh then runs on that
     * activity's UI thread.
     */
    public void notifyUiUpdate(){
        if(uiListener != null){
            ((MainActivity) uiListener).runOnUiThread(new RefreshTask((MainActivity)uiListener));
        }
    }

    public void notifyChangeListeners(){
        for (ChangeListener listener:new ArrayList<ChangeListener>(changeListeners)){
            listener.onChange();
        }
    }

    public void notifySuggestionsLoadListeners(){
        for (SuggestionsLoadListener listener:suggestionsLoadListeners){
            listener.onSuggestionsLoaded();
        }
    }

    /**
     * Only starts ListLoader, so the data is not yet loaded when this returns.
     */
    public void loadListData(Context context){
        File listDataFile = new File(context.getFilesDir(), "listdata");
        ListLoader listLoader = new ListLoader(context, listDataFile);
        listLoader.start();
    }

    public void saveListData(Context context){
        File listDataFile = new File(context.getFilesDir(), "listdata");
        // The saver gets the listData reference as it is now, read without taking lock; a later
        // setListData replaces the field but not the reference already passed.
        ListDataSaver listDataSaver = new ListDataSaver(listData, listDataFile);
        listDataSaver.start();
    }

    public void saveSuggestions(Context context){
        File suggestionDataFile = new File(context.getFilesDir(), "suggestionsdata");
        SuggestionDataSaver suggestDataSaver = new SuggestionDataSaver(suggestionData, suggestionDataFile);
        suggestDataSaver.start();
    }

    public void setListData(ListData listData){
        // Each setter takes its own lock, so list and suggestion updates do not block each other.
        synchronized (DataStore.this.lock){
            this.listData = listData;
        }
    }

    public void setSuggestionData(SuggestionData suggestionData){
        synchronized (DataStore.this.suggestion_lock){
            this.suggestionData = suggestionData;
        }
    }
}
