/*
 * Makes a remove-ads setting override show and hide requests for the banner. It remembers the last
 * request so the banner can return when ads are allowed again.
 */
package app.ads;

import android.content.Context;

import display.density.ScreenMetrics;
import ads.interstitial.BannerView;

public class AdsController extends BannerView {
	
	public AdsController(Context context, String adUnitId, String logName, boolean personalizedAds, boolean tablet) {
		super(context, adUnitId, logName, personalizedAds, tablet);
	}

	@Override
	public int dpToPx(int raw) {
		// Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
		// which becomes 5.
		return (int) (raw * ScreenMetrics.density + 0.5f);
	}
	
	public boolean adsRemoved;
	public boolean adsWanted;
	
	@Override
	public void showBanner() {
		adsWanted = true;
		if (!adsRemoved)
			super.showBanner();
	}
	
	public boolean isAdsEnabled() {
		return !adsRemoved;
	}
	
	@Override
	public boolean getSubscriptionStatus() {
		return adsRemoved;
	}
	
	@Override
	public void hideBanner() {
		adsWanted = false;
		if (!adsRemoved)
			super.hideBanner();
	}
	
	/**
	 * Removing ads hides the banner at once. Restoring ads shows the banner only if the last
	 * request was showBanner.
	 */
	public void setRemoveAds(boolean removeAds) {
		this.adsRemoved = removeAds;
		if (adsRemoved)
			super.hideBanner();
		else if (adsWanted)
			super.showBanner();
	}
}
