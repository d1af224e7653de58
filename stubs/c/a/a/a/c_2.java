// Stand-in for Play Billing's BillingClient (a = startConnection).
package c.a.a.a;

public abstract class c_2 {
    public abstract void a(e_2 listener);
}
