package com.drabevik.kaiju;

import android.content.Intent;

import c.c.a.a.g.f;
import c.c.a.a.g.j;
import c.c.a.a.g.k.l1;

public class LaunchService extends j {

    @Override
    public void e(f event) {
        // Any event not an l1 throws ClassCastException; d values other than "launch_service" are
        // ignored.
        if (((l1) event).d.equals("launch_service")) {
            Intent i = new Intent(this, MainActivity.class);
            // Needed to start an activity from a service
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
