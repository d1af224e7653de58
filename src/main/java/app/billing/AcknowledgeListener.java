/*
 * Forwards an acknowledge result to the billing manager's listener, calling onPurchaseAcknowledged
 * only when result.a is 0 and the weakly held listener is still set.
 */
package app.billing;

public class AcknowledgeListener implements c.a.a.a.b_2 {
    public final BillingManager manager;

    public AcknowledgeListener(BillingManager manager) {
        this.manager = manager;
    }

    public void a(c.a.a.a.g result) {
        if (result.a == 0) {
            BillingManager.BillingListener listener = this.manager.listenerRef.get();
            if (listener != null) {
                listener.onPurchaseAcknowledged();
            }
        }
    }

}
