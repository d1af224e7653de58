// Stands in for Google Play services GoogleApiClient: connecting succeeds at once and calls the connection callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.ArrayList;

/**
 * Never fails to connect and drops connection-failed listeners, unlike Play services.
 */
public class GoogleApiClient {
    public final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<>();
    public boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** The connection never fails here, so it is never called. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Its lists l (connection callbacks) and m_2 (connection-failed listeners) are filled directly. */
    public static class Builder {
        public final ArrayList<ConnectionCallbacks> l = new ArrayList<>();
        public final ArrayList<OnConnectionFailedListener> m_2 = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * Ignores the API and returns nothing, unlike Play services' chaining Builder.addApi.
         */
        public void addApi(Object api) {
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            client.callbacks.addAll(l);
            return client;
        }
    }

    /**
     * Calls onConnected synchronously before returning, where Play services connects in the
     * background and calls back later.
     */
    public void connect() {
        if (connected) return;
        connected = true;
        for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) callback.onConnected(null);
    }

    public void blockingConnect() {
        connect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    /** The stand-in API calls run at once. */
    public void enqueue(Runnable call) {
        call.run();
    }

    public <L> ListenerHolder<L> registerListener(L listener) {
        return new ListenerHolder<>(listener);
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }
}
