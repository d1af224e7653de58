// Stand-in for Play Core's review service (a = logger, b = service connection, c_4 = package name). There is no Play Store service to bind to here, so b is null.
package c.e.b.d.a.e;

import android.content.Context;

import c.e.b.d.a.c.f_2;
import c.e.b.d.a.c.o;

public class i {
    public static final f_2 a = new f_2("ReviewService");
    public final o b = null;
    public final String c_4;

    public i(Context context) {
        this.c_4 = context.getPackageName();
    }
}
