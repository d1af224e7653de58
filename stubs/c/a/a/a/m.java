// Stand-in for Play Billing's PurchasesUpdatedListener (a = onPurchasesUpdated).
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface m {
    void a(g result, List<Purchase> purchases);
}
