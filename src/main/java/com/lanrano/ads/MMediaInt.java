/*
 * Drives an interstitial from the com.millennialmedia classes and reports through
 * BaseInterstitial's notifyLoaded and notifyShowing. load() creates the ad once, with a listener
 * that maps six library events onto those two notifications. Then, if the ad's state allows it,
 * load() marks the ad as loading, replaces any scheduled task and starts the playlist request.
 * show() acts only when the state is loaded and checks that state again under the ad's lock.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.millennialmedia.MMException;
import com.millennialmedia.internal.k;
import com.millennialmedia.j;
import com.millennialmedia.j$1;
import com.millennialmedia.j$5;
import com.millennialmedia.m;
import com.millennialmedia.n;
import com.millennialmedia.o;
import com.millennialmedia.p;
import com.millennialmedia.q;

class MMediaInt extends BaseInterstitial {
	private j interstitialAd = null;

	public MMediaInt(AdConfig config, InterstitialListener callback)
	{
		super(config, callback);
	}

	@Override
	public final boolean isSupported()
	{
		int osv = BannerView.getOSVersion();
		return(osv >= Build.VERSION_CODES.JELLY_BEAN);
	}

	@Override
	public final void load(Activity activity)
	{
		q.a(activity);
		if (interstitialAd == null)
		{
			try
			{
				// If creating the ad throws, the field is reset to null so the next load() tries
				// again, and failure is reported at once.
				interstitialAd = j.a(config.unitId);
				interstitialAd.c = new o()
				{
					@Override
					public final void a()
					{
						notifyShowing(true);
					}

					@Override
					public final void b()
					{
						notifyLoaded(true);
						notifyLoaded(false);
					}

					@Override
					public final void c()
					{
						notifyLoaded(true);
					}

					@Override
					public final void d()
					{
						notifyLoaded(false);
					}

					@Override
					public final void e()
					{
						notifyLoaded(false);
					}

					@Override
					public final void f()
					{
						notifyShowing(false);
					}
				};
			}
			catch (final Exception e)
			{
				interstitialAd = null;
				notifyLoaded(false);
				return;
			}
		}
		q.a(config.appInfo);

		j ad = interstitialAd;
		p.b(j.a, "Loading playlist for placement ID: " + ad.l);
		ad.b = activity;
		// Only an idle or failed ad may start a new load
		synchronized (ad)
		{
			// Any other state, such as loading_play_list set just below or loaded, turns this call
			// into a log line and a return, so overlapping loads start only one request.
			if (!ad.i.equals("idle") && !ad.i.equals("load_failed") && !ad.i.equals("expired")
					&& !ad.i.equals("show_failed"))
			{
				p.c(j.a, "Unable to load interstitial ad, state is invalid: " + ad.i);
				return;
			}
			// The state is set inside the same lock as the check, so two threads cannot both pass
			// the check.
			ad.i = "loading_play_list";
		}
		ad.j = null;
		m metadata = new m();
		com.millennialmedia.internal.e loadRequest = ad.e();
		if (ad.e != null)
			ad.e.a();
		ad.e = com.millennialmedia.internal.c.m.b(new j$1(ad, loadRequest), k.j());
		com.millennialmedia.internal.b.c.a(metadata.a(ad), new j$5(ad, loadRequest));
	}

	@Override
	public final void show(Activity activity)
	{
		if (interstitialAd != null)
		{
			// ready is read without the lock. If the state changes before the synchronized
			// re-check, the ad receives an n error carrying the message instead of being shown.
			boolean ready = interstitialAd.i.equals("loaded");
			try
			{
				if (ready)
				{
					j ad = interstitialAd;
					String error = null;
					// A null activity throws MMException, which the empty catch swallows, so
					// show() then does nothing.
					if (activity == null)
						throw new MMException("Unable to show interstitial, specified context cannot be null");
					synchronized (ad)
					{
						if (!ad.i.equals("loaded"))
							error = "Unable to show interstitial ad, state is not valid: " + ad.i;
					}
					if (error != null)
						ad.a(new n(4, error));
					else
					{
						ad.a();
						ad.d.a(activity);
					}
				}
			}
			catch (final Exception e)
			{
			}
		}
	}
}
