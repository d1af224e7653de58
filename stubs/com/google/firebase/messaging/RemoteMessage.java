// Stands in for Firebase Messaging's RemoteMessage: the raw bundle c_4 and the data map d, filled by its reader.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {
    public final Bundle c_4 = new Bundle();
    public Map<String, String> d;

    /** A push message carrying the given data. */
    public RemoteMessage(Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) c_4.putString(entry.getKey(), entry.getValue());
    }
}
