// Stand-in for Play Billing's BillingClient implementation: it connects at once, the store owns nothing and no purchase flow ends in a purchase; only a test, through testPurchase, can make it report one.
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends c_2 {
    /** The purchases the stand-in store holds: none, unless a test adds one with testPurchase. */
    public static final ArrayList<Purchase> owned = new ArrayList<>();
    private static d_2 current;

    /** Library version, UI handler, context, and the feature flags a connected client has. */
    public final String b = "stand-in";
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    public final Context e;
    public boolean h, j, k, l, m, n, o, p, q;
    public final m listener;
    private boolean ready;

    public d_2(boolean enablePendingPurchases, Context context, m listener) {
        this.e = context;
        this.p = enablePendingPurchases;
        this.listener = listener;
        current = this;
    }

    /** startConnection: succeeds, and the state listener hears of it on the UI thread. */
    @Override
    public void a(e_2 stateListener) {
        c_4.post(() -> {
            ready = true;
            h = j = k = l = m = n = o = true;
            stateListener.a(new g(0, ""));
        });
    }

    /** isReady. */
    public boolean b() {
        return ready;
    }

    public Handler c() {
        return c_4;
    }

    /** Reports a result to the purchases listener, without purchases. */
    public void d(g result) {
        listener.a(result, null);
    }

    public g e() {
        return a0.j;
    }

    /** Runs a request; the requests answer at once, so the timeout never comes into play. */
    public Future g(Callable request, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask task = new FutureTask(request);
        // Runs the request on the calling thread before returning; Play Billing runs it on a
        // background thread and cancels it when the timeout passes.
        task.run();
        return task;
    }

    /**
     * Test hook; only tests call it. The store now holds a purchase of productId (unacknowledged), and when
     * report is true the last connected client tells its purchases listener, as after a completed purchase flow.
     */
    public static void testPurchase(String productId, boolean report) throws JSONException {
        JSONObject json = new JSONObject().put("productId", productId).put("purchaseToken", "token-" + owned.size())
                .put("purchaseState", 0).put("acknowledged", false);
        Purchase purchase = new Purchase(json);
        owned.add(purchase);
        if (report && current != null && current.ready) {
            current.listener.a(new g(0, ""), new ArrayList<>(Collections.singletonList(purchase)));
        }
    }
}
