// Stand-in for Play Billing's QueryProductDetailsParams (a = product list), with its Builder and Product.
package c.a.a.a;

import com.google.android.gms.internal.play_billing.zzu;

public class n {
    public final zzu a;

    public n(a_2 builder) {
        this.a = builder.a;
    }

    /** QueryProductDetailsParams.Builder (a = product list). */
    public static class a_2 {
        public zzu a;
    }

    /** QueryProductDetailsParams.Product (a = product id, b = product type). */
    public static class b_2 {
        public final String a;
        public final String b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        /** Product.Builder (a = product id, b = product type). */
        public static class a_2 {
            public String a;
            public String b;
        }
    }
}
