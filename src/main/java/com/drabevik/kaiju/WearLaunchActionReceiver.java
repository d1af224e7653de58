package com.drabevik.kaiju;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.e.b.c.f.j.c_2;
import c.e.b.c.n.g;
import c.e.b.c.n.h;
import c.e.b.c.n.i;
import wear.messaging.t1;
import wear.messaging.z1;

public class WearLaunchActionReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Runs on its own thread because the connect and node lookup below block, which is not
        // allowed on the receiver's main thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                c_2.a_2 builder=new c_2.a_2(context);
                builder.a(i.c);
                final c_2 apiClient=builder.b();
                apiClient.d();
                
                h.a_2 result=(h.a_2) ((z1) i.b).a(apiClient).b();
                // Sends the launch message to every connected node, not only one watch.
                for(g node : result.E()){
                    ((t1) i.a).a(apiClient, node.getId(), "/launch_service", "launch_message".getBytes());
                }
            }
        }).start();
    }
}
