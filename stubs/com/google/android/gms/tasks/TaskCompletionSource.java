// Stands in for Play services Tasks TaskCompletionSource: completes its task a.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {
    public final Task<TResult> a = new Task<>();

    public void setResult(TResult result) {
        a.complete(result, null);
    }

    public void setException(Exception exception) {
        a.complete(null, exception);
    }
}
