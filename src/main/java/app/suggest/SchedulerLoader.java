package app.suggest;

import android.os.Handler;
import android.os.Looper;

import app.suggest.store.SyncController;
import com.drabevik.kaiju.data.ConnectionSchedulerData;

import java.io.File;

/**
 * Loads the sync scheduler data on its own thread, or starts an empty one, and hands it to
 * SyncController. finishBackupPush then runs on the main thread, the same thread that hears the
 * list data loaded, so the startup tasks run once, after both.
 */
public class SchedulerLoader extends Thread {

    public File file;

    public SchedulerLoader(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        Object obj = ListLoader.read(file);
        // A file holding any other type, or nothing readable, gives an empty scheduler data.
        ConnectionSchedulerData schedulerData = obj instanceof ConnectionSchedulerData ? (ConnectionSchedulerData) obj : null;
        if (schedulerData == null) {
            schedulerData = new ConnectionSchedulerData();
        }
        // Set before the post, so finishBackupPush finds the data in place.
        SyncController.getInstance().setSchedulerData(schedulerData);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SyncController.getInstance().finishBackupPush();
            }
        });
    }
}
