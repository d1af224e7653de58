// Stands in for Kotlin's Intrinsics (shortened name f.q.b.p), used by the Facebook copy com.facebook.internal.r0.b_2: the not-null checks.
package f.q.b;

public class p {
    /** checkNotNullParameter */
    public static void e(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /** checkNotNullExpressionValue */
    public static void d(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
