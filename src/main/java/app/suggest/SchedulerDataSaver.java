package app.suggest;

import app.suggest.store.SyncController;
import com.drabevik.kaiju.data.ConnectionSchedulerData;

import java.io.File;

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
        // This uses SyncController's lock, not the data store's, so it does not wait for a list
        // save.
        synchronized (SyncController.getInstance().lock) {
            ListDataSaver.write(schedulerData, file);
        }
    }
}
