/*
 * Handles the result of loading an interstitial ad. On success it stores the ad in the host,
 * attaches a callback that clears it on dismissal, and shows it at once, casting the host's
 * context to an Activity. On failure it clears the stored ad.
 */
package ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

	public final BannerView host;

	public InterstitialLoadCallback(BannerView host) {
		super();
		this.host = host;
	}

	@Override
	public void onAdLoaded(InterstitialAd interstitialAd) {
		host.interstitialAd = interstitialAd;
		interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(host));
		if (host.interstitialAd != null) {
			host.interstitialAd.show((Activity) host.context);
		}
	}

	@Override
	public void onAdFailedToLoad(LoadAdError adError) {
		host.interstitialAd = null;
	}
}
