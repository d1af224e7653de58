// Stand-in for Play Billing's ProxyBillingActivity (shows the Play Store's buy screen); there is no Play Store here.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
