package app.suggest;

import android.os.Handler;
import android.os.Looper;

import app.suggest.store.SyncController;
import com.drabevik.kaiju.data.ConnectionSchedulerData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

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
        ConnectionSchedulerData schedulerData = null;
        if (file.exists()) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(new FileInputStream(file));
                Object obj = objectInputStream.readObject();
                if (obj instanceof ConnectionSchedulerData) {
                    schedulerData = (ConnectionSchedulerData) obj;
                }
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
        }
        if (schedulerData == null) {
            schedulerData = new ConnectionSchedulerData();
        }
        SyncController.getInstance().setSchedulerData(schedulerData);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SyncController.getInstance().finishBackupPush();
            }
        });
    }
}
