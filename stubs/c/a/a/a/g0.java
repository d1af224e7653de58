// Stand-in for Play Billing's queryProductDetailsAsync request: answers with each product asked for, with a price.
package c.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class g0 implements Callable<Object> {
    private final d_2 client;
    private final n params;
    private final k listener;

    public g0(d_2 client, n params, k listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ArrayList<j> details = new ArrayList<>();
        for (Object product : params.a) {
            n.b_2 asked = (n.b_2) product;
            // Every product asked for comes back, priced $1.99, unlike Play Billing.
            details.add(new j(asked.a, asked.b, client.e.getPackageName(), "$1.99"));
        }
        listener.a(new g(0, ""), details);
        return null;
    }
}
