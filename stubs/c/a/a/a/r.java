// Stand-in for Play Billing's plain buy-intent request: the flow ends without a purchase (response USER_CANCELED).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class r implements Callable<Bundle> {

    public r(d_2 client, String productId, String productType) {
    }

    @Override
    public Bundle call() {
        return noPurchase();
    }

    static Bundle noPurchase() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 1);
        answer.putString("DEBUG_MESSAGE", "The purchase flow ended without a purchase.");
        return answer;
    }
}
