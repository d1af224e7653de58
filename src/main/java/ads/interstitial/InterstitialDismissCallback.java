package ads.interstitial;

import c.e.b.c.a.k;

/**
 * Clears the host's interstitial reference in b() so a shown ad is not shown again; a() does
 * nothing.
 */
public final class InterstitialDismissCallback extends k {

	public final BannerView host;

	public InterstitialDismissCallback(BannerView host) {
		super();
		this.host = host;
	}

	@Override
	public void b() {
		final BannerView host = this.host;
		host.interstitialAd = null;
	}

	@Override
	public void a() {
	}
}
