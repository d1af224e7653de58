// Stands in for Google Play services ConnectionResult (its SUCCESS status code), handed to connection-failed listeners.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
