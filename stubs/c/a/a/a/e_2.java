// Stand-in for Play Billing's BillingClientStateListener (a = onBillingSetupFinished).
package c.a.a.a;

public interface e_2 {
    void a(g result);
}
