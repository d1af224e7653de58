// Stands in for Firebase's FirebaseInstanceIdInternal: the older token source, never present here.
package com.google.firebase.iid.internal;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstanceIdInternal {
    Task<String> getTokenTask();
}
