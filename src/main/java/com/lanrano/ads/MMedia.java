/*
 * Shows a banner using the com.millennialmedia classes. load() creates a placement request,
 * passing this view, whose j() and k() callbacks report failure and success. It then applies the
 * ad settings and app info and sends the request. destroy() aborts or releases that request and
 * drops it, then removes the child views before the base cleanup runs.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.millennialmedia.i;
import com.millennialmedia.internal.c.m;
import com.millennialmedia.p;
import com.millennialmedia.q;

class MMedia extends BannerView implements com.millennialmedia.h {
	private com.millennialmedia.b placementRequest = null;

	public MMedia(Context context, AdConfig config, Handler handler)
	{
		super(context, config, handler);
	}

	@Override
	public final boolean isSupported()
	{
		int osv = getOSVersion();
		return(osv >= Build.VERSION_CODES.JELLY_BEAN);
	}

	@Override
	public final void load()
	{
		super.load();
		q.a((Activity)getContext());

		try
		{
			placementRequest = com.millennialmedia.b.a(config.unitId, this);
			placementRequest.b = this;
			com.millennialmedia.f adSettings = new com.millennialmedia.f();
			com.millennialmedia.c adSize = com.millennialmedia.c.c;
			// adSize comes from a static field; if it is null, only a log call runs and adSettings
			// gets no size, but the request still goes ahead.
			if (adSize == null)
				p.d(com.millennialmedia.b.d(), "Provided AdSize cannot be null");
			else
				adSettings.a_4 = adSize;
			q.a(config.appInfo);

			// Request the ad, then restart the refresh timer if one is configured
			com.millennialmedia.b request = placementRequest;
			p.b(com.millennialmedia.b.a, "Requesting playlist for placement ID: " + request.l);
			request.d = adSettings;
			request.g = true;
			request.a();
			// An older refresh handle is cancelled before a new one is scheduled, so repeated
			// load() calls leave at most one refresh running.
			if (request.f != null)
			{
				if (p.a())
					p.a(com.millennialmedia.b.a, "Refresh already active, canceling");
				request.f.a();
			}
			// A null or zero interval schedules nothing, so the banner is requested only once.
			if ((request.e != null) && (request.e.intValue() != 0))
				request.f = m.b(new i(request), request.e.intValue());
		}
		catch (final Exception e)
		{
			notifyFailed();
		}
	}

	@Override
	public final void destroy()
	{
		if (placementRequest != null)
		{
			com.millennialmedia.b request = placementRequest;
			p.b(com.millennialmedia.b.a, "Attempting to abort playlist request for placement ID: " + request.l);
			request.c_3 = null;

			// A request still in progress is only flagged as aborted; otherwise it is released at once
			boolean aborting;
			synchronized (request)
			{
				aborting = request.c();
				if (aborting)
				{
					if (p.a())
						p.a(com.millennialmedia.b.a, "Aborting playlist request for placement ID: " + request.l);
					request.h = true;
				}
			}
			if (!aborting)
				request.b();

			// Undoes the assignment made in load(), so the request no longer holds this view
			// through b.
			placementRequest.b = null;
			placementRequest = null;
			removeAllViews();
		}

		super.destroy();
	}

	@Override
	public final void j()
	{
		notifyFailed();
	}

	@Override
	public final void k()
	{
		notifyLoaded();
	}
}
