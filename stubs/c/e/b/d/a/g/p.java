// Stand-in for Play Core's Task: runs its listeners with the result or exception it was completed with (a = addOnCompleteListener, b = addOnFailureListener, c = getResult, d = isSuccessful, e/f = fail/complete).
package c.e.b.d.a.g;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class p<ResultT> {
    private boolean complete;
    private ResultT result;
    private Exception exception;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    public void a(a_2 listener) {
        whenComplete(() -> listener.a(this));
    }

    public void b(Executor executor, b_2 listener) {
        whenComplete(() -> {
            if (exception != null) executor.execute(() -> listener.b(exception));
        });
    }

    public ResultT c() {
        return result;
    }

    public boolean d() {
        return complete && exception == null;
    }

    public void e(Exception exception) {
        this.exception = exception;
        finish();
    }

    public void f(ResultT result) {
        this.result = result;
        finish();
    }

    private void whenComplete(Runnable listener) {
        if (complete) listener.run();
        else waiting.add(listener);
    }

    private void finish() {
        complete = true;
        for (Runnable listener : waiting) listener.run();
        waiting.clear();
    }
}
