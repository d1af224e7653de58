/*
 * Handles the owned-purchases query started by BillingManager's stateListener. It finds the first
 * purchase whose first a() entry is the noads product id and, unless that purchase's purchaseState
 * is 4, calls onPurchaseAcknowledged on the manager's listener.
 */
package app.billing;

import c.a.a.a.l;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseUpdateListener implements l {
    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.a.a.a.g scResult, List<Purchase> purchaseObjects) {
        // Only the list decides the outcome; a null or empty list does nothing.
        if (purchaseObjects != null && !purchaseObjects.isEmpty()) {
            for (Purchase purchase : purchaseObjects) {
                if (purchase.a().size() > 0 && "com.drabevik.kaiju.noads".equals(purchase.a().get(0))) {
                    int pState = purchase.c.optInt("purchaseState", 1);
                    int purchaseState = pState != 4 ? 1 : 2;

                    if (purchaseState == 1) {
                        BillingManager.BillingListener listener = this.manager.listenerRef.get();
                        if (listener != null) {
                            listener.onPurchaseAcknowledged();
                        }
                    }
                    // Stops at the first matching purchase even when its state is 4, so later
                    // entries are never examined.
                    break;
                }
            }
        }
    }
}
