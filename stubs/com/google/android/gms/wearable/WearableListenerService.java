// Stands in for Play services WearableListenerService: a Service whose onMessageReceived(MessageEvent) receives the messages handed to it.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service implements MessageApi.MessageListener {
    @Override
    public IBinder onBind(Intent intent) {
        // Null here, while the Play services service answers its bind with its own binder.
        return null;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
