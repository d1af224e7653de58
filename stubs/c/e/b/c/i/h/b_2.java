// Stand-in for Play Billing's internal logging and bundle helper (zzb), handing on to android.util.Log.
package c.e.b.c.i.h;

import android.os.Bundle;
import android.util.Log;

public class b_2 {
    /** The response code in a billing service answer. */
    public static int a(Bundle bundle, String tag) {
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The debug message in a billing service answer. */
    public static String d(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
