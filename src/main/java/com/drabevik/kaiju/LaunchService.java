package com.drabevik.kaiju;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import wear.messaging.u1;

public class LaunchService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent event) {
        // Any event not a u1 throws ClassCastException; d values other than "launch_service" are
        // ignored.
        if (((u1) event).d.equals("launch_service")) {
            Intent i = new Intent(this, MainActivity.class);
            // Needed to start an activity from a service
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
