package ads.interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the host's interstitial reference when the ad is dismissed, so a shown ad is not shown
 * again.
 */
public final class InterstitialDismissCallback extends FullScreenContentCallback {

	public final BannerView host;

	public InterstitialDismissCallback(BannerView host) {
		super();
		this.host = host;
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		host.interstitialAd = null;
	}
}
