// Stand-in for Play Core's Task (the public methods the code uses); c.e.b.d.a.g.p is its implementation.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract ResultT getResult();

    public abstract boolean isSuccessful();
}
