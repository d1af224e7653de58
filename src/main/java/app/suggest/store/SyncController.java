package app.suggest.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.listener.Lockable;
import app.listener.UpdateListener;
import app.listener.Stateful;
import app.listener.SyncResultListener;
import app.notify.PreferenceSaver;
import app.suggest.CreateListTask;
import app.suggest.RegisterDeviceTask;
import app.suggest.SchedulerDataSaver;
import app.suggest.ServerSyncTask;
import app.suggest.UpdateListTask;
import app.ui.dialog.ConnectingDialog;
import app.ui.grocery.TranslateStarter;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.ConnectionSchedulerData;
import com.drabevik.kaiju.data.GroceryList;

import java.io.File;

/**
 * Singleton that decides, from the sync mode and sign-in state, whether list changes go to the
 * server, wait as pending, or only raise the out-of-sync indicator.
 */
public class SyncController implements UpdateListener, Lockable, SyncResultListener, Stateful {
    public ConnectionSchedulerData schedulerData = null;
    public static SyncController instance;
    public final Object lock = new Object();
    public GroceryList pendingList = null;
    public SyncCallback callback;
    public Thread syncThread;

    /**
     * Lazy init without locking, so two threads calling this first at the same moment could each
     * build an instance.
     */
    public static SyncController getInstance(){
        if(instance == null){
            instance = new SyncController();
        }
        return instance;
    }

    /**
     * Posts message 8 to the activity's message handler; the handler decides what that means, this
     * only queues it.
     */
    public static void sendNoInternetWarning(MainActivity current){
        Message msg = current.messageHandler.obtainMessage();
        msg.what = 8;
        current.messageHandler.sendMessage(msg);
    }

    /**
     * The callback must be the MainActivity, or the cast throws. The "should push backup" flag left
     * by a failed background push is moved into the scheduler: the out-of-sync state stays true
     * if either that flag or the scheduler already said so.
     */
    public void finishBackupPush(){
        MainActivity current = (MainActivity) this.callback;
        current.syncRequested = true;
        SharedPreferences prefs = current.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        boolean prevPendingState = prefs.getBoolean("should push backup", false);
        editor.remove("should push backup");
        PreferenceSaver.save(editor, true);
        getInstance().schedulerData.setOutOfSync(prevPendingState || getInstance().schedulerData.isOutOfSync());
        if(current.syncReady){
            current.runStartupTasks();
        }
    }

    @Override
    public void onSyncDone() {
        // Clears the out-of-sync state before saving it, so the file written by the saver thread
        // already holds false.
        schedulerData.setOutOfSync(false);
        if(MainActivity.current != null) {
            File syncDataFile = new File(MainActivity.current.getFilesDir(), "syncdata");
            SchedulerDataSaver saver = new SchedulerDataSaver(schedulerData, syncDataFile);
            saver.start();
        }
        if(MainActivity.current != null && MainActivity.current.listPanel != null){
            // The share counter is a view, so its refresh is posted to the layout's UI thread.
            MainActivity.current.mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.current.listPanel.toolbar.getShareCounter().refresh();
                }
            });
        }
    }

    @Override
    public void onUpdateFailed() {
        // Each failed update triples updateRetryMs, so the delays grow 1x, 3x, 9x... with no reset
        // here; repeated calls can grow it past the range of a long.
        SyncHandler syncHandler = SyncHandler.getInstance();
        Message msg = syncHandler.messageHandler.obtainMessage();
        msg.what = 3;
        syncHandler.messageHandler.sendMessageDelayed(msg, syncHandler.updateRetryMs);
        syncHandler.updateRetryMs *= 3;
    }

    @Override
    public void onUpdateDone() {
        // Only tries a sync when the data is marked out of sync; otherwise a finished update
        // just clears the update flag.
        schedulerData.setShouldUpdate(false);
        if (schedulerData.isOutOfSync()) {
            syncWhenOnline(MainActivity.current);
        }
    }

    public void dismissSyncDialog(){
        this.pendingList = null;
        this.syncThread = null;
        if(MainActivity.current != null && MainActivity.current.listPanel != null && MainActivity.current.listPanel.connectingDialog != null && MainActivity.current.listPanel.connectingDialog.isShowing()){
            ConnectingDialog itemMenu = MainActivity.current.listPanel.connectingDialog;
            itemMenu.stopOnDismiss = false;
            itemMenu.dismiss();
        }
    }

    /**
     * Guards the assignment with lock, but the other methods read schedulerData without it.
     */
    public void setSchedulerData(ConnectionSchedulerData schedulerData){
        synchronized (lock){
            this.schedulerData = schedulerData;
        }
    }

    @Override
    public void onSyncFailed() {
        // Same tripling backoff as onUpdateFailed, using syncRetryMs and message 5.
        SyncHandler syncHandler = SyncHandler.getInstance();
        Message msg = syncHandler.messageHandler.obtainMessage();
        msg.what = 5;
        syncHandler.messageHandler.sendMessageDelayed(msg, syncHandler.syncRetryMs);
        syncHandler.syncRetryMs *= 3;
        showSyncIndicator(MainActivity.current);
    }


    /**
     * When signed out, nothing is sent; the indicator only marks the data as out of sync.
     */
    public void syncWhenOnline(MainActivity current){
        if(CloudAccount.isNetworkAvailable(current)) {
            Thread task = new ServerSyncTask(current, this);
            task.start();
        } else {
            showSyncIndicator(current);
        }
    }

    /**
     * Mode 0 starts the RegistrationService for a push token. Mode 1 registers the device first.
     * Mode 2 or more updates lists. In either case a signed-out user gets shouldUpdate set and
     * returns early; warnOffline alone controls the warning message and indicator.
     */
    public void syncOnLaunch(MainActivity current, boolean warnOffline){
        if(current.syncManager.mode != 0){
            if(current.syncManager.mode == 1){
                if(!CloudAccount.isNetworkAvailable(current)){
                    schedulerData.setShouldUpdate(true);
                    if(warnOffline) {
                        SyncController.sendNoInternetWarning(current);
                        showSyncIndicator(current);
                    }
                    return; //go no further
                } else {
                    RegisterDeviceTask task = new RegisterDeviceTask(current, this, this, null, true, false, null);
                    task.start();
                }
            }
            // Mode 1 can never reach this branch, so only one task is started per call.
            if (current.syncManager.mode >= 2) {
                if (!CloudAccount.isNetworkAvailable(current)) {
                    schedulerData.setShouldUpdate(true);
                    if (warnOffline) {
                        SyncController.sendNoInternetWarning(current);
                        showSyncIndicator(current);
                    }
                    return; //go no further
                } else {
                    UpdateListTask task = new UpdateListTask(current, this);
                    task.start();
                }
            }
        } else {
            current.syncManager.startRegistration(false);
            schedulerData.setShouldUpdate(true);
        }
    }

    /**
     * The decryption key is made before any branch, so it is set even when the list is only kept
     * as pending or dropped while signed out.
     */
    public void pushGroceryList(MainActivity current, GroceryList list, boolean warnOffline){
        list.generateDecryptionKey();
        int syncMode = current.syncManager.mode;
        if (syncMode != 0) {
            if (syncMode == 1) {
                if (!CloudAccount.isNetworkAvailable(MainActivity.current)) {
                    if (warnOffline) {
                        sendNoInternetWarning(current);
                    }
                } else {
                    // The task started is kept in syncThread; dismissSyncDialog clears that
                    // reference.
                    syncThread = new RegisterDeviceTask(current, this, null, this, false, true, list);
                    syncThread.start();
                }
            } else if (syncMode >= 2) {
                if (!CloudAccount.isNetworkAvailable(current)) {
                    if (warnOffline) {
                        sendNoInternetWarning(current);
                    }
                } else {
                    syncThread = new CreateListTask(list, current, this);
                    syncThread.start();
                }
            }
        } else {
            // Only one pending list is held, so a second push while sync is off replaces the
            // first.
            current.syncManager.startRegistration(true);
            //Sync is off: keep the list until it can be sent.
            pendingList = list;
        }
    }

    /**
     * Does nothing when already out of sync, so the label animation and the delayed message 5 run
     * once per out-of-sync period.
     */
    public void showSyncIndicator(MainActivity current){
        if (!schedulerData.isOutOfSync()) {
            schedulerData.setOutOfSync(true);
            //Show the out-of-sync label.
            if (current != null && current.listPanel != null) {
                current.listPanel.outOfSyncLabel.setVisibility(View.VISIBLE);

                // Slides the label down from one full label height above its own position to where
                // it rests.
                TranslateAnimation anim_slide_in = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
                anim_slide_in.setDuration(400);
                current.listPanel.outOfSyncLabel.setAnimation(anim_slide_in);
                current.listPanel.activity.mainLayout.post(new TranslateStarter(current.listPanel, anim_slide_in));

                // Message 5 is sent 3000 ms after the slide-in starts.
                Message msg = current.listPanel.activity.messageHandler.obtainMessage();
                msg.what = 5;
                current.listPanel.activity.messageHandler.sendMessageDelayed(msg, 3000);

                current.listPanel.toolbar.getShareCounter().refresh();
            }
        }
    }
}
