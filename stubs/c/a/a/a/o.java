// Stand-in for Play Billing's acknowledgePurchase request: marks the held purchase acknowledged.
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public class o implements Callable<Object> {
    private final a_2 params;
    private final b_2 listener;

    public o(d_2 client, a_2 params, b_2 listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() throws Exception {
        for (Purchase purchase : d_2.owned) {
            if (params.a.equals(purchase.b())) {
                purchase.c.put("acknowledged", true);
            }
        }
        listener.a(new g(0, ""));
        return null;
    }
}
