// Stand-in for Play Billing's buy-intent request (with extra params): the flow ends without a purchase (response USER_CANCELED, no BUY_INTENT).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class q implements Callable<Bundle> {

    public q(d_2 client, int apiVersion, String productId, String productType, f_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return r.noPurchase();
    }
}
