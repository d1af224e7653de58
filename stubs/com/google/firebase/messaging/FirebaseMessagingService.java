// Stands in for Firebase Cloud Messaging's FirebaseMessagingService: a Service whose k(RemoteMessage) the host calls with a push message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.e.d.z.p0;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** onMessageReceived */
    public void k(p0 message) {
    }
}
