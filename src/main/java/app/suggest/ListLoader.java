package app.suggest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.ListData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Loads the lists on its own thread; without a readable file it starts a new ListData holding the
 * default list. The change listeners are then told on the main thread, where they run screens and
 * sync.
 */
public class ListLoader extends Thread {

    public Context context;
    public File file;

    public ListLoader(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void run() {
        // The lock covers both the read and setListData, so no save can write the file in between.
        synchronized (DataStore.getInstance().lock) {
            Object obj = read(file);
            // A file holding another type of object, or one that fails to read, is treated as
            // missing and replaced by a new ListData.
            ListData listData = obj instanceof ListData ? (ListData) obj : null;
            if (listData == null) {
                listData = new ListData();
                listData.addDefaultList(context);
            }
            DataStore.getInstance().setListData(listData);
        }
        // Posted after the lock is released, so the listeners run on the main thread without
        // holding it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataStore.getInstance().notifyChangeListeners();
            }
        });
    }

    /** Reads the object that the file holds, or null when there is none. */
    public static Object read(File file) {
        // A missing file returns null without logging anything.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            return objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != objectInputStream) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception.
        return null;
    }
}
