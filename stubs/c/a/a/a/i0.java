// Stand-in for Play Billing's consumeAsync request: the store no longer holds the purchase.
package c.a.a.a;

import java.util.concurrent.Callable;

public class i0 implements Callable<Object> {
    private final h params;
    private final i listener;

    public i0(d_2 client, h params, i listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        d_2.owned.removeIf(purchase -> params.a.equals(purchase.b()));
        listener.a(new g(0, ""), params.a);
        return null;
    }
}
