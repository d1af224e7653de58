package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import c.e.b.c.a.l;
import c.e.b.c.a.z.a_2;
import c.e.b.c.a.z.b_2;

/**
 * Stores the loaded interstitial, registers the dismiss callback, then shows it at once.
 */
public final class InterstitialLoadCallback extends b_2 {

	public final BannerView host;

	public InterstitialLoadCallback(BannerView host) {
		super();
		this.host = host;
	}

	@Override
	public void b(Object o) {
		a_2 interstitialAd = (a_2) o;
		final BannerView host = this.host;
		host.interstitialAd = interstitialAd;
		// Registered before showing, so a dismissal always clears the host's reference.
		interstitialAd.c(new InterstitialDismissCallback(host));
		final BannerView host1 = this.host;
		a_2 itAd = host1.interstitialAd;
		if (itAd != null) {
			final Context context = host1.context;
			// The host's context must be an Activity, or this cast throws ClassCastException.
			itAd.e((Activity) context);
		}
	}

	@Override
	public void a(l adError) {
		final BannerView host = this.host;
		// On a load error no stale ad is left for later use.
		host.interstitialAd = null;
	}
}
