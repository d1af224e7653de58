// Stand-in for Play Billing's table of ready-made BillingResults (public response codes).
package c.a.a.a;

public class a0 {
    public static final g b = new g(-2, "Acknowledging purchases is not supported.");
    public static final g e = new g(5, "Invalid product type.");
    public static final g f = new g(-2, "Extra params for the buy intent are not supported.");
    public static final g g = new g(5, "Invalid purchase token.");
    public static final g i = new g(0, "");
    public static final g j = new g(-1, "Service disconnected.");
    public static final g k = new g(-3, "Timeout.");
    public static final g l = new g(-2, "Subscriptions are not supported.");
    public static final g m = new g(-2, "Multi-item purchases are not supported.");
    public static final g n = new g(-2, "Offer tokens are not supported.");
    public static final g o = new g(-2, "Product details are not supported.");
}
