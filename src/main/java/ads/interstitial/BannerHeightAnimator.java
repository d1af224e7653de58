/*
 * Sets the host's height to the ad size's height converted by dpToPx, or 0 without a size, then
 * animates the ad view's translationY from that height to 0 over 300 ms, reporting to the host's
 * HeightAnimatorListener.
 */
package ads.interstitial;

import android.animation.ObjectAnimator;

public final class BannerHeightAnimator implements Runnable {

	public final BannerView host;

	public BannerHeightAnimator(BannerView host) {
		this.host = host;
	}

	@Override public final void run() {
		final BannerView host = this.host;
		final int bannerHeight;
		if (host.adView.getAdSize() != null) {
			bannerHeight = host.dpToPx(host.adView.getAdSize().getHeight());
		} else {
			bannerHeight = 0;
		}
		host.getLayoutParams().height = bannerHeight;
		ObjectAnimator animator = ObjectAnimator.ofFloat(host.adView, "translationY", (float) bannerHeight, 0f);
		animator.addListener(new BannerView.HeightAnimatorListener(host));
		animator.setDuration(300);
		animator.start();
	}
}
