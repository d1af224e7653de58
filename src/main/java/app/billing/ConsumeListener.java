/*
 * Receives a consume result and, when its field a is 0, calls onPurchaseAcknowledged on the
 * billing manager's listener if that weak reference is still set.
 */
package app.billing;

public class ConsumeListener implements c.a.a.a.i {
    public final BillingManager manager;

    public ConsumeListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.a.a.a.g purchase, String token) {
        if (purchase.a == 0) {
            BillingManager.BillingListener listener = this.manager.listenerRef.get();
            if (listener != null) {
                listener.onPurchaseAcknowledged();
            }
        }
    }
}
