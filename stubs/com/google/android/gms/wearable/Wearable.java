// Stands in for Play services Wearable: its MessageApi, NodeApi and API entries.
package com.google.android.gms.wearable;

import wear.messaging.t1;
import wear.messaging.z1;

public class Wearable {
    public static final MessageApi MessageApi = new t1();
    public static final NodeApi NodeApi = new z1();
    /** handed to GoogleApiClient.Builder.addApi */
    public static final Object API = new Object();
}
