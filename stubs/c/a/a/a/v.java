// Stand-in for Play Billing's queryPurchasesAsync request: answers with the purchases the store holds (none by default).
package c.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class v implements Callable<Object> {
    private final l listener;

    public v(d_2 client, String productType, l listener) {
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Ignores the product type; Play Billing filters by it.
        listener.a(new g(0, ""), new ArrayList<>(d_2.owned));
        return null;
    }
}
