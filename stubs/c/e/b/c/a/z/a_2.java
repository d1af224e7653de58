// Stand-in for Mobile Ads' InterstitialAd (b = load, c = setFullScreenContentCallback, e = show): every load reports no fill to its callback, so no interstitial is ever made.
package c.e.b.c.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.b.c.a.e_2;
import c.e.b.c.a.k;
import c.e.b.c.a.l;

public abstract class a_2 {
    /** How many loads were asked for, for tests to read. */
    public static int loads;

    public static void b(Context context, String adUnitId, e_2 request, b_2 callback) {
        loads++;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new l(3, "No fill.")));
    }

    public abstract void c(k callback);

    public abstract void e(Activity activity);
}
