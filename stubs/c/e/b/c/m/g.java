// Stands in for Play services Tasks Task (shortened name c.e.b.c.m.g): runs its listeners on the main thread with the result or exception it was completed with.
package c.e.b.c.m;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class g<TResult> {
    private final ArrayList<c_2<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** addOnCompleteListener */
    public g<TResult> b(c_2<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    /** isSuccessful */
    public synchronized boolean n() {
        return complete && exception == null;
    }

    /** getResult */
    public synchronized TResult j() {
        return result;
    }

    void complete(TResult result, Exception exception) {
        ArrayList<c_2<TResult>> waiting;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2<TResult> listener : waiting) post(listener);
    }

    private void post(final c_2<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }
}
