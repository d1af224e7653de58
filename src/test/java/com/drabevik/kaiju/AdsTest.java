/*
 * Robolectric tests that start the app through AppHarness and check the ad banner, the
 * interstitial and the review prompt. The banner tests drive lifecycle and screen changes and
 * check that the AdsController pauses, resumes and swaps its AdView. The other tests seed
 * app_started_count in the "prefs" preferences before a start, so that a chosen start triggers the
 * interstitial or the review.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.AdsController;
import app.notify.DisplaySettings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** The ad banner, the interstitial and the review prompt, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	static SharedPreferences prefs() {
		// The same preferences file that AppState uses, where the start count and the rated build
		// number are kept.
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	/** Opens the first list from the home screen (SettingsTest uses it too). */
	static void openList(AppHarness app) {
		app.openList(0);
	}

	@Test
	public void bannerShowsAtTheBottomAfterStartAndFollowsTheActivity() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		AdsController banner = app.activity.mainLayout.adsManager;
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertSame(app.activity.mainLayout, banner.getParent());
		// The ALIGN_PARENT_BOTTOM rule holds RelativeLayout.TRUE when it is set, so this checks
		// that the banner is pinned to the bottom.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		AdView adView = banner.adView;
		assertSame(banner, adView.getParent());
		app.controller.pause();
		assertTrue(adView.paused);
		app.controller.resume();
		assertFalse(adView.paused);
		// After destroy, the AdView is destroyed and mainLayout has dropped its reference to the
		// banner.
		app.controller.pause().stop().destroy();
		assertTrue(adView.destroyed);
		assertNull(app.activity.mainLayout.adsManager);
	}

	@Test
	public void bannerIsPausedWhileAddItemsOrImportIsOpenAndComesBackAfter() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		AdsController banner = app.activity.mainLayout.adsManager;
		app.openList(0);
		// The list toolbar's add button opens the add-items screen, view mode 4.
		app.activity.listPanel.toolbar.addButton.performClick();
		AppHarness.settle();
		assertEquals(4, DisplaySettings.viewMode);
		// Kept so that after coming back the test can see this AdView was destroyed and a new one
		// took its place under the banner.
		AdView paused = banner.adView;
		assertTrue(banner.paused && paused.paused);
		app.back();
		// Back returns to the list screen, view mode 3.
		assertEquals(3, DisplaySettings.viewMode);
		assertFalse(banner.paused);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(paused.destroyed);
		assertSame(banner, banner.adView.getParent());

		// A shared plain-text intent arriving at the running activity opens the import screen,
		// view mode 9.
		app.controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Milk\nEggs"));
		AppHarness.settle();
		assertEquals(9, DisplaySettings.viewMode);
		paused = banner.adView;
		assertTrue(banner.paused && paused.paused);
		// The import button leaves the import screen; the banner must resume with a fresh AdView,
		// as after add-items.
		app.tap(app.activity.getString(R.string.import_text_screen_button_text));
		assertFalse(banner.paused);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(paused.destroyed);
		assertSame(banner, banner.adView.getParent());
	}

	@Test
	public void interstitialIsAskedForOnStartEightAndGetsNoFill() throws Exception {
		// Seeded at 6: the first start makes 7, and the pause/resume below counts as start 8.
		prefs().edit().putInt("app_started_count", 6).commit();
		AppHarness app = new AppHarness();
		app.start(null);
		// No interstitial is requested on start 7.
		assertEquals(0, InterstitialAd.loads);
		app.controller.pause().resume();
		AppHarness.settle();
		assertEquals(8, prefs().getInt("app_started_count", 0));
		// Exactly one request on start 8; with no fill, interstitialAd stays null.
		assertEquals(1, InterstitialAd.loads);
		assertNull(app.activity.mainLayout.adsManager.interstitialAd);
	}

	@Test
	public void reviewIsAskedOnceOnStartSevenAndFailsWithoutThePlayStore() throws Exception {
		// Seeded at 6, so this start is number 7, the one that triggers the review.
		prefs().edit().putInt("app_started_count", 6).commit();
		AppHarness app = new AppHarness();
		app.start(null);
		assertEquals(7, prefs().getInt("app_started_count", 0));
		// The build number is stored so that the review is asked only once.
		assertEquals(24, prefs().getInt("app_rated_build_number", 0));
		assertEquals("Play Store app is either not installed or not the official version", ShadowLog.getLogsForTag("ReviewService").get(1).msg);
		// No activity was started when the review failed.
		assertNull(org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity());
		app.controller.pause().stop().destroy();

		// The prefs still hold the rated build number from the first start; start 11 must log
		// nothing under ReviewService.
		prefs().edit().putInt("app_started_count", 10).commit();
		ShadowLog.clear();
		app = new AppHarness();
		app.start(null);
		assertEquals(11, prefs().getInt("app_started_count", 0));
		assertTrue(ShadowLog.getLogsForTag("ReviewService").isEmpty());
	}
}
