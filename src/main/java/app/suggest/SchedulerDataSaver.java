package app.suggest;

import app.suggest.store.SyncController;
import com.drabevik.kaiju.data.ConnectionSchedulerData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes the sync scheduler data to its file on its own thread, under SyncController's lock.
 */
public class SchedulerDataSaver extends Thread {

    public ConnectionSchedulerData schedulerData;
    public File file;

    public SchedulerDataSaver(ConnectionSchedulerData schedulerData, File file) {
        this.schedulerData = schedulerData;
        this.file = file;
    }

    @Override
    public void run() {
        // Before the load has finished there is nothing to save, and the file keeps what it holds.
        if (schedulerData == null) {
            return;
        }
        synchronized (SyncController.getInstance().lock) {
            ObjectOutputStream objectOutputStream = null;
            try {
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
                objectOutputStream.writeObject(schedulerData);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != objectOutputStream) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
