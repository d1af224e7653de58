// Stand-in for Play Core's internal logger, handing on to android.util.Log.
package c.e.b.d.a.c;

import android.util.Log;

public class f_2 {
    private final String tag;

    public f_2(String tag) {
        this.tag = tag;
    }

    public void b(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public void d(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
