// Stand-in for Play Billing's queryPurchasesAsync timeout.
package c.a.a.a;

import java.util.ArrayList;

public class s implements Runnable {
    private final l listener;

    public s(l listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(a0.k, new ArrayList<>());
    }
}
