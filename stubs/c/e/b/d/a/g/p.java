// Stand-in for Play Core's internal Task implementation: runs its listeners with the result or exception it was completed with (e/f = fail/complete).
package c.e.b.d.a.g;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class p<ResultT> extends Task<ResultT> {
    private boolean complete;
    private ResultT result;
    private Exception exception;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    @Override
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    @Override
    public Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenComplete(() -> {
            if (exception != null) executor.execute(() -> listener.onFailure(exception));
        });
        return this;
    }

    /**
     * This stub gives null before the task completes or after it fails, whereas Play Core's Task
     * throws at those points.
     */
    @Override
    public ResultT getResult() {
        return result;
    }

    @Override
    public boolean isSuccessful() {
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
