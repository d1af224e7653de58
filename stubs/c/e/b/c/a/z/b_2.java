// Stand-in for Mobile Ads' InterstitialAdLoadCallback (b = onAdLoaded, a = onAdFailedToLoad).
package c.e.b.c.a.z;

import c.e.b.c.a.l;

public abstract class b_2 {
    public abstract void b(Object interstitialAd);

    public abstract void a(l error);
}
