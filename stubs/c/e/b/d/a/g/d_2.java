// Stand-in for Play Core's TaskExecutors (a = MAIN_THREAD), handing on to a main-looper Handler.
package c.e.b.d.a.g;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class d_2 {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
