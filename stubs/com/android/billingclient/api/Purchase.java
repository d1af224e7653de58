// Stand-in for Play Billing's Purchase (a() = getProducts, b() = getPurchaseToken, c = the purchase JSON).
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public final JSONObject c;

    public Purchase(JSONObject c) {
        this.c = c;
    }

    public List<String> a() {
        return Collections.singletonList(c.optString("productId"));
    }

    public String b() {
        return c.optString("purchaseToken");
    }
}
