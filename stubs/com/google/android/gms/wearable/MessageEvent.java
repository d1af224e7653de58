// Stands in for Play services Wearable MessageEvent.
package com.google.android.gms.wearable;

/**
 * Declares no getters here, while Play services' MessageEvent has getPath, getData and
 * getSourceNodeId.
 */
public interface MessageEvent {
}
