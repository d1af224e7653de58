// Stand-in for Play Core's internal ReviewManager implementation (a = review service, b = main-thread handler).
package c.e.b.d.a.e;

import android.os.Handler;
import android.os.Looper;

public class e_2 {
    public final i a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public e_2(i service) {
        this.a = service;
    }
}
