// Stand-in for Play Billing's ConsumeResponseListener (a = onConsumeResponse(result, purchaseToken)).
package c.a.a.a;

public interface i {
    void a(g result, String purchaseToken);
}
