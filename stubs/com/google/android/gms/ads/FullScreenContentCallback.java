// Stand-in for Mobile Ads' FullScreenContentCallback (its no-op dismissal callback).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
