// Stand-in for Play Billing's acknowledgePurchase timeout.
package c.a.a.a;

public class p implements Runnable {
    private final b_2 listener;

    public p(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(a0.k);
    }
}
