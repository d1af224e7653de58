/*
 * Drives the remove-ads purchase through AppHarness and checks both outcomes, which hinge on the
 * in_app_bought preference. Until it is set, the ad manager stays visible. Once it is set, the ads
 * and the upgrade price are hidden. The flag can come from a saved pref, from a purchase reported
 * while the dialog is open, or from one found at start. openPurchaseDialog is shared by the dialog
 * tests and returns the dialog shown last.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;

import app.ui.dialog.PurchaseDialog;
import app.ui.grocery.OverlayPage;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Buying "remove ads" and the purchase check that keeps the ads until it is bought. Native graphics: the
 * dialog's window shape has nine radii, which the device takes and Robolectric's legacy Path does not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
	/** From the home screen: the first list, its menu, Settings, then the upgrade row's button. */
	static PurchaseDialog openPurchaseDialog(AppHarness app) {
		// Settings is reached from an open list's menu, so a list is opened first, and settle lets
		// the menu appear before its item is tapped.
		app.openList(0);
		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.settle();
		app.tap(app.activity.getString(R.string.menu_settings));
		// The price already shows on the settings row before the dialog opens; the dialog's
		// message repeats it.
		assertEquals("$1.99", app.activity.promoBanner.upgradeLabel.getText().toString());
		app.tap(app.activity.getString(R.string.purchase));
		return (PurchaseDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void adsStayUntilTheyAreBoughtAndABoughtAppShowsNone() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		assertFalse(app.activity.showAnalyticsConsent);
		assertEquals(View.VISIBLE, app.activity.mainLayout.adsManager.getVisibility());
		// The first activity is torn down so the second harness starts anew and reads the prefs
		// written below.
		app.controller.pause().stop().destroy();

		AdsTest.prefs().edit().putBoolean("in_app_bought", true).putInt("app_started_count", 7).commit();
		app = new AppHarness();
		app.start(null);
		assertTrue(app.activity.showAnalyticsConsent);
		// With the flag saved, the ad manager is never created and no interstitial is loaded.
		assertNull(app.activity.mainLayout.adsManager);
		assertEquals(0, InterstitialAd.loads);
	}

	@Test
	public void upgradeRowShowsThePriceAndTheUnpaidFlowShowsTheFailure() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		PurchaseDialog dialog = openPurchaseDialog(app);
		assertEquals("$1.99", dialog.messageText.getText().toString());
		assertEquals(View.VISIBLE, dialog.purchaseButton.getVisibility());
		dialog.purchaseButton.performClick();
		AppHarness.settle();
		// Without a paid purchase the click ends in the failure text and the button goes. Nothing
		// is saved, so the ads stay.
		assertEquals("Could not complete in-app purchase.", dialog.messageText.getText().toString());
		assertEquals(View.GONE, dialog.purchaseButton.getVisibility());
		assertFalse(AdsTest.prefs().getBoolean("in_app_bought", false));
		assertEquals(View.VISIBLE, app.activity.mainLayout.adsManager.getVisibility());
	}

	@Test
	public void aReportedPurchaseIsSavedAndRemovesTheAdsAndThePrice() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		PurchaseDialog dialog = openPurchaseDialog(app);
		// The expectations below follow this call with true while the dialog is open. The flag is
		// saved, the banner takes no height and the dialog has closed.
		c.a.a.a.d_2.testPurchase("com.drabevik.kaiju.noads", true);
		AppHarness.settle();
		assertTrue(AdsTest.prefs().getBoolean("in_app_bought", false));
		assertEquals(View.GONE, app.activity.mainLayout.adsManager.getVisibility());
		assertEquals(0, app.activity.mainLayout.getBannerHeight());
		OverlayPage page = app.activity.promoBanner;
		assertEquals(View.GONE, page.buyButton.getVisibility());
		assertEquals(View.GONE, page.buyInfo.getVisibility());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aPurchaseFoundAtStartKeepsTheAdsRemoved() throws Exception {
		AppHarness app = new AppHarness();
		// This is called with false before start, so the flag checked after start is saved during
		// the start itself.
		c.a.a.a.d_2.testPurchase("com.drabevik.kaiju.noads", false);
		app.start(null);
		assertTrue(AdsTest.prefs().getBoolean("in_app_bought", false));
		assertTrue(app.activity.showAnalyticsConsent);
		assertEquals(View.GONE, app.activity.mainLayout.adsManager.getVisibility());
	}
}
