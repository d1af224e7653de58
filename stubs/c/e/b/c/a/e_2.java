// Stand-in for Mobile Ads' AdRequest and its Builder (a = addNetworkExtrasBundle).
package c.e.b.c.a;

import android.os.Bundle;

import java.util.HashMap;

public class e_2 {
    public final HashMap<Class, Bundle> extras;

    public e_2(a_2 builder) {
        this.extras = builder.extras;
    }

    public static class a_2 {
        final HashMap<Class, Bundle> extras = new HashMap<>();

        public a_2 a(Class adapter, Bundle networkExtras) {
            extras.put(adapter, networkExtras);
            return this;
        }
    }
}
