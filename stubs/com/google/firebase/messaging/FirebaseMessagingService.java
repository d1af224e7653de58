// Stands in for Firebase Cloud Messaging's FirebaseMessagingService: a Service whose onMessageReceived(RemoteMessage) the host calls with a push message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null here, while the Firebase service answers its bind with its own binder.
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
