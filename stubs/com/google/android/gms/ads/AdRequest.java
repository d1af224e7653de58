// Stand-in for Mobile Ads' AdRequest and its Builder (addNetworkExtrasBundle, build).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final HashMap<Class, Bundle> extras;

    protected AdRequest(Builder builder) {
        this.extras = builder.extras;
    }

    public static class Builder {
        final HashMap<Class, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class adapter, Bundle networkExtras) {
            extras.put(adapter, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
