// Stand-in for Play Billing's BillingFlowParams, with ProductDetailsParams (+ Builder) and SubscriptionUpdateParams.
package c.a.a.a;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

public class f_2 {
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public zzu e;
    public ArrayList f;
    public boolean g;

    /** ProductDetailsParams (a = product details, b = offer token). */
    public static class a_2 {
        public final j a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        /** ProductDetailsParams.Builder. */
        public static class a_3 {
            public j a;
            public String b;
        }
    }

    /** SubscriptionUpdateParams (a = old purchase token, b = proration mode). */
    public static class b_2 {
        public String a;
        public int b;
    }
}
