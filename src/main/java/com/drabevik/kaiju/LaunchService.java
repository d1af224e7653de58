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
            // FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a service
            i.setFlags(268435456);
            startActivity(i);
        }
    }
}
