/*
 * Extends CloudAccount with a Google Play Services check at construction and a registration step
 * that starts RegistrationService. When Play Services is unavailable but the error is
 * user-recoverable, the library's error dialog is shown.
 */
package com.drabevik.kaiju.data;

import android.content.Intent;

import app.suggest.store.CloudAccount;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.RegistrationService;

// Checks Google Play Services and starts the device registration
public class GoogleSyncManager extends CloudAccount
{
	// Constructor
	public GoogleSyncManager(MainActivity context)
	{
		super(context);
		int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		
		// Non-recoverable errors show nothing, and construction completes either way.
		if(statusCode != ConnectionResult.SUCCESS)
			if (GooglePlayServicesUtil.isUserRecoverableError(statusCode))
				GooglePlayServicesUtil.getErrorDialog(statusCode, activity, 9000).show();
	}

	@Override
	public void startRegistration(boolean canceled) {
		activity.startService(new Intent(activity, RegistrationService.class));
	}
}
