// Stand-in for Mobile Ads' InterstitialAdLoadCallback (the AdLoadCallback for an InterstitialAd).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
