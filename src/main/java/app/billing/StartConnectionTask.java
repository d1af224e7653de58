/*
 * Repeats BillingManager's constructor call billingClient.a(stateListener), reusing the same
 * stateListener so setupPending and connected are handled by the same code.
 */
package app.billing;

public class StartConnectionTask implements Runnable {

    public final BillingManager manager;

    public StartConnectionTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BillingManager manager = this.manager;
        manager.billingClient.a(manager.stateListener);
    }
}
