package app.suggest;

import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.ListData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes the lists to their file on its own thread; the data store's lock keeps two saves from
 * writing the file at once.
 */
public class ListDataSaver extends Thread {

    public ListData listData;
    public File file;

    public ListDataSaver(ListData listData, File file) {
        this.listData = listData;
        this.file = file;
    }

    @Override
    public void run() {
        // Before the load has finished there is nothing to save, and the file keeps what it holds.
        if (listData == null) {
            return;
        }
        // This is the same lock ListLoader holds while reading, so a save never writes the file
        // during a load.
        synchronized (DataStore.getInstance().lock) {
            write(listData, file);
        }
    }

    /** Writes one object to the file with Java serialization. */
    public static void write(Object data, File file) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // The stream replaces the file's whole content. A failed write is only logged, and the
            // caller is not told.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != objectOutputStream) {
                try {
                    // Closing the object stream also closes the file stream beneath it.
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
