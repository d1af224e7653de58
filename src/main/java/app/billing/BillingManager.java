/*
 * Wraps a billing client for a single in-app product, the noads product id. The constructor
 * creates the client and starts it with stateListener. That listener's callback marks the manager
 * connected and queries owned inapp purchases through a PurchaseUpdateListener. queryNoAdsProduct
 * does nothing until connected is set; it then looks up the product's details and caches them in
 * noAdsDetails. Purchase updates reach purchasesListener, which acknowledges and then consumes the
 * first matching purchase. Outcomes are reported through the BillingListener held in listenerRef,
 * which is weak, so each callback first checks that it is still there.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import c.a.a.a.a0;
import c.a.a.a.g0;
import c.a.a.a.h0;
import c.a.a.a.i0;
import c.a.a.a.j0;
import c.a.a.a.m;
import c.a.a.a.n;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.s;
import c.a.a.a.v;
import c.e.d.p.a.b.a.a.a.c.f2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.SingletonImmutableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BillingManager {
    public c.a.a.a.c_2 billingClient;
    /**
     * True until stateListener receives its first result, whatever that result is.
     */
    public boolean setupPending = true;
    /**
     * Set only by stateListener when result.a is 0, and never cleared in this class;
     * queryNoAdsProduct does nothing while it is false.
     */
    public boolean connected;
    /**
     * Weak so the manager does not keep the listener alive; get() may return null, and every
     * caller checks for that before calling it.
     */
    public WeakReference<BillingListener> listenerRef;
    /**
     * Filled by queryNoAdsProduct's callback; stays null until a details list containing the noads
     * id arrives.
     */
    public c.a.a.a.j noAdsDetails;

    /**
     * If result.a is not 0 or the list is null, the listener only hears onPurchasesChanged.
     * Otherwise the first purchase whose first a() entry is the noads id is acknowledged when
     * needed and then consumed, and the method returns, so later purchases are never looked at. A
     * result of 0 with no matching purchase notifies nobody.
     */
    public m purchasesListener = new m() {
        public void a(c.a.a.a.g result, List<Purchase> purchases) {
            if (result.a == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.a().size() > 0 && "com.drabevik.kaiju.noads".equals(purchase.a().get(0))) {
                        BillingManager manager = BillingManager.this;
                        Objects.requireNonNull(manager);
                        // purchaseState defaults to 1 when absent; a value of 4 maps to 2 and
                        // skips acknowledging, while any other value, for example 0 or 1, maps to
                        // 1.
                        int pState = purchase.c.optInt("purchaseState", 1);
                        int purchaseState = pState != 4 ? 1 : 2;
                        // Acknowledge the purchase if it has not been acknowledged yet.
                        if (purchaseState == 1) {
                            // A missing acknowledged flag counts as true, so the request is only
                            // sent when the flag is present and false.
                            if (!purchase.c.optBoolean("acknowledged", true)) {
                                String purchaseToken = purchase.b();
                                if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
                                c.a.a.a.a_2 params = new c.a.a.a.a_2();
                                params.a = purchaseToken;
                                AcknowledgeListener listener = new AcknowledgeListener(manager);
                                c.a.a.a.c_2 client = manager.billingClient;
                                c.a.a.a.d_2 clientDd = (c.a.a.a.d_2) client;
                                c.a.a.a.g ackResult;

                                // Each failed check calls the listener directly with a ready
                                // result: a0.j when clientDd.b() is false, a0.g for an empty
                                // token, a0.b when clientDd.k is false.
                                if (!clientDd.b()) {
                                    ackResult = a0.j;
                                    listener.a(ackResult);
                                } else if (TextUtils.isEmpty(params.a)) {
                                    c.e.b.c.i.h.b_2.f("BillingClient", "Please provide a valid purchase token.");
                                    ackResult = a0.g;
                                    listener.a(ackResult);
                                } else if (!clientDd.k) {
                                    ackResult = a0.b;
                                    listener.a(ackResult);
                                } else if (clientDd.g(new o(clientDd, params, listener), 30000L, new p(listener), clientDd.c()) == null) {
                                    ackResult = clientDd.e();
                                    listener.a(ackResult);
                                }
                            }
                        }

                        // Consumption runs for the matching purchase whatever its purchaseState,
                        // after the acknowledge request has been issued or skipped.
                        String purchaseToken = purchase.b();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        } else {
                            c.a.a.a.h consumeParams = new c.a.a.a.h();
                            consumeParams.a = purchaseToken;
                            ConsumeListener consumeListener = new ConsumeListener(manager);
                            c.a.a.a.c_2 client = manager.billingClient;
                            c.a.a.a.d_2 clientDd = (c.a.a.a.d_2) client;

                            c.a.a.a.g consumeResult;
                            // Only two results reach consumeListener here: a0.j when clientDd.b()
                            // is false, or clientDd.e() when g returns null; a non-null return
                            // from g ends the method at once.
                            if (!clientDd.b()) {
                                consumeResult = a0.j;
                            } else {
                                if (clientDd.g(new i0(clientDd, consumeParams, consumeListener), 30000L, new j0(consumeListener, consumeParams), clientDd.c()) != null) {
                                    return;
                                }
                                consumeResult = clientDd.e();
                            }
                            // Both paths return, so the loop always stops after the first matching
                            // purchase.
                            consumeListener.a(consumeResult, consumeParams.a);
                            return;
                        }

                    }
                }
            } else {
                BillingListener listener = BillingManager.this.listenerRef.get();

                if (listener != null) {
                    listener.onPurchasesChanged();
                }
            }

        }
    };

    /**
     * Handles the client's setup result. setupPending is cleared for any result. Only when
     * result.a is 0 is connected set and a query for owned inapp purchases started, with
     * PurchaseUpdateListener receiving the outcome.
     */
    public c.a.a.a.e_2 stateListener = new c.a.a.a.e_2() {
        public void a(c.a.a.a.g result) {
            BillingManager.this.setupPending = false;
            if (result.a == 0) {
                BillingManager.this.connected = true;
                c.a.a.a.c_2 client = BillingManager.this.billingClient;
                PurchaseUpdateListener listener = new PurchaseUpdateListener(BillingManager.this);
                c.a.a.a.d_2 clientDd = (c.a.a.a.d_2) client;
                Objects.requireNonNull(clientDd);
                c.a.a.a.g queryResult;
                if (!clientDd.b()) {
                    queryResult = a0.j;
                } else if (TextUtils.isEmpty("inapp")) {
                    c.e.b.c.i.h.b_2.f("BillingClient", "Please provide a valid product type.");
                    queryResult = a0.e;
                } else if (clientDd.g(new v(clientDd, "inapp", listener), 30000L, new s(listener), clientDd.c()) != null) {
                    return;
                } else {
                    queryResult = clientDd.e();
                }

                c.e.b.c.i.h.a_2 logger = zzu.d;
                // Reached when clientDd.b() is false or g returned null; the listener gets that
                // result with zzaa.f in place of a purchase list.
                listener.a(queryResult, zzaa.f);
            }
        }
    };

    /**
     * Requests details for the single noads product. On a result the anonymous callback caches the
     * matching details and notifies the listener.
     */
    public void queryNoAdsProduct() {
        if (connected) {
            n.b_2 noAdsProduct = BillingManager.buildNoAdsProduct();
            int ignored = ImmutableList.d;
            // With one inapp product the type set below ends with the single entry inapp, so its
            // size of 1 passes the same-type check.
            SingletonImmutableList products = new SingletonImmutableList<>(noAdsProduct);
            n.a_2 builder = new n.a_2();
            if (products.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            Iterator iterator = products.iterator();
            HashSet productType = new HashSet();
            while (true) {
                f2 it = (f2) iterator;
                if (!it.hasNext()) {
                    break;
                }
                n.b_2 product = (n.b_2) it.next();
                // play_pass_subs products are left out of the type set, so they never count as a
                // differing type.
                if (!"play_pass_subs".equals(product.b)) {
                    productType.add(product.b);
                }
            }
            if (productType.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            builder.a = zzu.B(products);
            n params = new n(builder);

            c.a.a.a.c_2 billingClient_ = billingClient;

            c.a.a.a.k listener = new c.a.a.a.k() {
                // Stops at the first details whose c_4 equals the noads id, caching them and
                // notifying once. The fallback paths below hand it an empty list, so then nothing
                // is cached or reported.
                public void a(c.a.a.a.g result, List<c.a.a.a.j> productDetailsList) {
                    for (c.a.a.a.j productdetail : productDetailsList) {
                        if (!"com.drabevik.kaiju.noads".equals(productdetail.c_4)) continue;

                        BillingManager.this.noAdsDetails = productdetail;
                        BillingListener listener = BillingManager.this.listenerRef.get();
                        if (listener != null) {
                            listener.onProductDetailsLoaded(BillingManager.this.noAdsDetails);
                        }
                        break;
                    }
                }
            };

            c.a.a.a.g queryResult;
            ArrayList detailsList;
            c.a.a.a.d_2 clientDd = (c.a.a.a.d_2) billingClient_;
            if (!clientDd.b()) {
                queryResult = a0.j;
                detailsList = new ArrayList();
            } else {
                // When clientDd.o is false a log line is written and the callback gets a0.o with
                // an empty list.
                if (!clientDd.o) {
                    c.e.b.c.i.h.b_2.f("BillingClient", "Querying product details is not supported.");
                    queryResult = a0.o;
                    detailsList = new ArrayList();
                } else {
                    if (clientDd.g(new g0(clientDd, params, listener), 30000L, new h0(listener), clientDd.c()) != null) {
                        return;
                    }
                    queryResult = clientDd.e();
                    detailsList = new ArrayList();
                }
            }
            listener.a(queryResult, detailsList);

        }
    }

    /**
     * Builds the product entry for the noads id with type inapp; both required fields are set
     * before the builder's checks run.
     */
    private static n.b_2 buildNoAdsProduct() {
        n.b_2.a_2 builder = new n.b_2.a_2();
        builder.a = "com.drabevik.kaiju.noads";
        builder.b = "inapp";
        if ("first_party".equals("inapp")) {
            throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
        }
        if (builder.a == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (builder.b == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        return new n.b_2(builder);
    }

    /**
     * Field initializers have already run, so purchasesListener and stateListener are non-null
     * here. The client is created with purchasesListener for updates and then started with
     * stateListener, whose result decides whether connected becomes true.
     */
    public BillingManager(Context context, BillingListener listener) {
        listenerRef = new WeakReference<>(listener);

        m listener_ = purchasesListener;
        if (listener_ == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        this.billingClient = new c.a.a.a.d_2(true, context, listener_);

        this.billingClient.a(this.stateListener);
    }

    /**
     * onPurchaseAcknowledged is called after acknowledge or consume results whose a is 0, and when
     * the initial query finds an owned noads purchase.
     */
    public interface BillingListener {
        void onPurchasesChanged();

        void onPurchaseAcknowledged();

        void onProductDetailsLoaded(c.a.a.a.j productDetails);
    }
}
