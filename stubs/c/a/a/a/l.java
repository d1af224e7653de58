// Stand-in for Play Billing's PurchasesResponseListener (a = onQueryPurchasesResponse).
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface l {
    void a(g result, List<Purchase> purchases);
}
