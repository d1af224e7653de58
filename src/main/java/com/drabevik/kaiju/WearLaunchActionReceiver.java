/*
 * On each broadcast, starts a thread that connects a Wearable API client, blocking until the
 * connection completes. It then sends the bytes of "launch_message" on path "/launch_service" to
 * every connected node. The work runs off the calling thread because blockingConnect and await
 * both block.
 */
package com.drabevik.kaiju;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class WearLaunchActionReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        new Thread(new Runnable(){
            @Override
            public void run() {
                GoogleApiClient.Builder builder=new GoogleApiClient.Builder(context);
                builder.addApi(Wearable.API);
                final GoogleApiClient apiClient=builder.build();
                apiClient.blockingConnect();
                
                NodeApi.GetConnectedNodesResult result=Wearable.NodeApi.getConnectedNodes(apiClient).await();
                // With no connected nodes, the loop sends nothing.
                for(Node node : result.getNodes()){
                    Wearable.MessageApi.sendMessage(apiClient, node.getId(), "/launch_service", "launch_message".getBytes());
                }
            }
        }).start();
    }
}
