// Stands in for Play services Wearable Node.
package com.google.android.gms.wearable;

public interface Node {
    /**
     * Only the id here, while Play services' Node also has getDisplayName and isNearby.
     */
    String getId();
}
