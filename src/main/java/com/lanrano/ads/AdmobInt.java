/*
 * Wraps a Google Mobile Ads interstitial. Its listener turns loaded and failed into
 * notifyLoaded(true or false), and opened and closed into notifyShowing(true or false). load()
 * issues a fresh request on every call, and show() displays whatever the InterstitialAd holds.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class AdmobInt extends BaseInterstitial {
	private InterstitialAd interstitialAd = null;

	public AdmobInt(AdConfig config, InterstitialListener callback)
	{
		super(config, callback);
	}

	@Override
	public final boolean isSupported()
	{
		int osv = BannerView.getOSVersion();
		return(osv >= Build.VERSION_CODES.GINGERBREAD);
	}

	@Override
	public final void load(Activity activity)
	{
		// The ad and its listener are created only on the first load; later loads reuse them and
		// just send a new request.
		if (interstitialAd == null)
		{
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(config.unitId);
			interstitialAd.setAdListener(new AdListener()
			{
				@Override
				public final void onAdLoaded()
				{
					notifyLoaded(true);
				}

				@Override
				public final void onAdFailedToLoad(final int errorCode)
				{
					notifyLoaded(false);
				}

				@Override
				public final void onAdOpened()
				{
					notifyShowing(true);
				}

				@Override
				public final void onAdClosed()
				{
					notifyShowing(false);
				}
			});
		}

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("18C67CDFC48D66DF33FF7B64E04DC49A");

		interstitialAd.loadAd(builder.build());
	}

	@Override
	public final void show(Activity activity)
	{
		// load() must have run first, because interstitialAd stays null until the first load.
		interstitialAd.show();
	}
}
