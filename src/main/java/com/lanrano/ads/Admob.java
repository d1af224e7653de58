/*
 * Shows a Google Mobile Ads banner inside this view. load() builds an AdView, adds it as a child
 * and starts a request; the AdView's listener reports the outcome through notifyLoaded or
 * notifyFailed. pause and resume are passed on to the AdView, and destroy detaches and releases it
 * before the base class cleanup runs.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class Admob extends BannerView {
	private AdView adView = null;

	public Admob(Context context, AdConfig config, Handler handler)
	{
		super(context, config, handler);
	}

	@Override
	public final boolean isSupported()
	{
		int osv = getOSVersion();
		return(osv >= Build.VERSION_CODES.GINGERBREAD);
	}

	@Override
	public final void load()
	{
		super.load();

		try
		{
			// The cast requires this view's context to be an Activity; any other context throws
			// here, and the catch below reports that as notifyFailed.
			adView = new AdView((Activity)getContext());
			adView.setAdSize(AdSize.a_3);
			adView.setAdUnitId(config.unitId);
			adView.setAdListener(new AdListener()
			{
				@Override
				public final void onAdLoaded()
				{
					notifyLoaded();
				}

				@Override
				public final void onAdFailedToLoad(final int errorCode)
				{
					notifyFailed();
				}
			});
			addView(adView);

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("18C67CDFC48D66DF33FF7B64E04DC49A")
					.build();

			adView.loadAd(adRequest);
		}
		catch (final Exception e)
		{
			notifyFailed();
		}
	}

	@Override
	protected final void pause()
	{
		if (adView != null)
			adView.pause();
	}

	@Override
	protected final void resume()
	{
		if (adView != null)
			adView.resume();
	}

	@Override
	public final void destroy()
	{
		if (adView != null)
		{
			try
			{
				removeView(adView);
			}
			catch (final Exception e)
			{
			}
			// The listener is cleared before destroy, so a callback arriving afterwards no longer
			// reaches notifyLoaded or notifyFailed.
			adView.setAdListener(null);
			adView.destroy();
			adView = null;
		}

		super.destroy();
	}
}
