/*
 * Fetches the push registration token on the IntentService worker thread when a network is
 * connected, then acts on it in a completion listener. While MainActivity is in the foreground, a
 * non-empty token sets the CloudAccount sync mode and is stored when none was saved. It can then
 * trigger a launch sync and a pending list push. An empty token instead schedules a retry message
 * on SyncHandler. Nothing happens when offline, when the task fails or when the app is in the
 * background.
 */
package com.drabevik.kaiju;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import app.suggest.store.CloudAccount;
import app.suggest.store.SyncHandler;
import app.suggest.store.SyncController;

import c.e.d.z.n;
import c.e.d.z.u0;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;

public class RegistrationService extends IntentService {
    
    public RegistrationService() {
      // Call to the super IntentService constructor.
      super("");
    }
    
    @Override
    public void onHandleIntent(Intent intent) {
        ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo=cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and the service ends without asking for a
        // token.
        boolean isNetworkAvailable=netinfo!=null && netinfo.isConnected();
        if (isNetworkAvailable==true) {
            u0 tokenStore=FirebaseMessaging.b;
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging=FirebaseMessaging.getInstance(FirebaseApp.getInstance());
            }
            FirebaseInstanceIdInternal instanceId=messaging.f;
            Task tokenTask;
            // With no instance-ID object, n is built from the messaging instance and a new
            // TaskCompletionSource and passed to l.execute, and the listener is attached to that
            // source's a.
            if (instanceId!=null) {
                tokenTask=instanceId.getTokenTask();
            } else {
                TaskCompletionSource taskSource=new TaskCompletionSource<>();
                messaging.l.execute(new n(messaging, taskSource));
                tokenTask=taskSource.a;
            }
            tokenTask.addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> result) {
                    // A failed fetch is dropped here without scheduling a retry.
                    if (!result.isSuccessful())
                        return;
                    // Get new FCM registration token
                    final String token=result.getResult();
                    // Tokens that arrive while the app is in the background are ignored.
                    if(MainActivity.isForeground==true){
                        if(token.equals("")==false){
                            CloudAccount sync=MainActivity.current.syncManager;
                            // Mode rules: with no stored token, this token is stored and mode
                            // becomes 1. A zero deviceId or empty authToken also gives mode 1.
                            // Otherwise mode is 2 if the stored token equals the new one and 1 if
                            // it differs. For example, deviceId 7, a stored auth token and a
                            // changed token give mode 1, and in that branch the new token is not
                            // saved.
                            if(AppState.pushToken.equals("")){
                                sync.mode=1;
                                AppState.pushToken=token;
                                AppState.saveCredentials(sync.activity);
                            } else if(AppState.deviceId==0 || AppState.authToken.equals("")){
                                sync.mode=1;
                            } else {
                                sync.mode=2;
                                if(AppState.pushToken.equals(token)==false)
                                    sync.mode=1;
                            }
                            // With the mode set, a launch sync runs if the scheduler data asks for
                            // an update, and a waiting pendingList is pushed.
                            if(SyncController.getInstance().schedulerData.isShouldUpdate())
                                SyncController.getInstance().syncOnLaunch(sync.activity, true);
                            if(SyncController.getInstance().pendingList!=null)
                                SyncController.getInstance().pushGroceryList(sync.activity, SyncController.getInstance().pendingList, true);
                        } else {
                            // Retry later with a growing delay
                            SyncHandler scheduler=SyncHandler.getInstance();
                            Message message=scheduler.messageHandler.obtainMessage();
                            // The message carries what 1 and is delayed by the current
                            // tokenRetryMs, read before the multiplication below, so the first
                            // retry uses the starting value.
                            message.what=1;
                            scheduler.messageHandler.sendMessageDelayed(message, scheduler.tokenRetryMs);
                            // Each retry triples the delay, e.g. 5000 then 15000 then 45000 ms.
                            scheduler.tokenRetryMs*=3L;
                        }
                    }
                }
            });
        }
    }
}
