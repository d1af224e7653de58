// Stand-in for Play Billing's queryProductDetailsAsync timeout.
package c.a.a.a;

import java.util.ArrayList;

public class h0 implements Runnable {
    private final k listener;

    public h0(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(a0.k, new ArrayList<>());
    }
}
