/*
 * Opens the settings page from the home menu and from a list's menu, and checks which content
 * layers it empties and what back returns to. It also covers the support mail chooser, the saved
 * switch preferences and their effect on adding items, the consent row, and the tablet layout
 * across a turn. flip and trackColour reach into AnimatedSwitch's renderer to finish and read the
 * switch drawing, and prefs reads the file the app saves its settings in.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.notify.DisplaySettings;
import app.ui.MainLayout;
import app.ui.grocery.OverlayPage;
import display.density.ScreenMetrics;
import ui.switchwidget.AnimatedSwitch;
import ui.switchwidget.SwitchRenderer;

/** The settings page (view mode 5), from the home menu and from the list menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	/** Opens the page from the list menu of the first list. */
	static OverlayPage openFromList(AppHarness app) {
		// Position 0 opens the first list with no row view needed, and settle lets it open before
		// the toolbar menu is used.
		app.activity.startPanel.listView.performItemClick(null, 0, 0);
		AppHarness.settle();
		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.settle();
		app.tap(app.activity.getString(R.string.menu_settings));
		return app.activity.promoBanner;
	}

	/** A tap on the switch, then the frame that ends its thumb animation. */
	static void flip(AnimatedSwitch s) throws Exception {
		s.performClick();
		// The wait lets the animation's time pass, so the draw on a throwaway bitmap that follows
		// ends the thumb animation in its final state.
		Thread.sleep(150);
		s.draw(new Canvas(Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888)));
		AppHarness.settle();
	}

	/** The middle pixel of the track bitmap that the switch draws in its present state. */
	static int trackColour(AnimatedSwitch s) {
		// The switch's state is its renderer, and lastTrackState indexes the cached track bitmaps,
		// so this reads the bitmap last drawn.
		SwitchRenderer renderer = (SwitchRenderer) s.state;
		Bitmap track = renderer.cache.trackBitmaps[renderer.lastTrackState];
		return track.getPixel(track.getWidth() / 2, track.getHeight() / 2);
	}

	@Test
	public void homeMenuSettingsCoversTheHomeScreenAndBackBringsItBack() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		app.activity.startPanel.headerView.moreButton.performClick();
		AppHarness.settle();
		app.tap(app.activity.getString(R.string.menu_settings));
		assertEquals(5, DisplaySettings.viewMode);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Settings", "Notifications", "Read quantities (2 milk)", "Suggestions", "Remove ads", "Buy")));
		MainLayout layout = app.activity.mainLayout;
		// While settings covers the home screen, the first content layer holds no views.
		assertEquals(0, layout.getContentLayerOneContainer().getChildCount());
		app.back();
		assertEquals(2, DisplaySettings.viewMode);
		// Back empties the third layer and the home screen with its list shows again.
		assertEquals(0, layout.getContentLayerThreeContainer().getChildCount());
		assertTrue(app.texts().contains("My grocery list"));
	}

	@Test
	public void homeMenuSupportOpensAChooserForAMailWithTheHelpSubject() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		app.activity.startPanel.headerView.moreButton.performClick();
		AppHarness.settle();
		app.tap(app.activity.getString(R.string.menu_support));
		Intent chooser = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
		// The mail is wrapped in a chooser and read back from the chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("MyGrocery support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void aChangedPreferenceIsSavedAndTheQuantityStopsShowingInAddItems() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		OverlayPage page = openFromList(app);
		assertEquals(0, app.activity.mainLayout.getContentLayerTwoContainer().getChildCount());
		int on = trackColour(page.quantitySwitch);
		flip(page.quantitySwitch);
		int off = trackColour(page.quantitySwitch);
		// Both colours must be visible and must differ, so the two states draw different tracks.
		assertTrue(Color.alpha(on) > 0 && Color.alpha(off) > 0 && on != off);
		flip(page.notificationsSwitch);
		// One flip of each switch must leave its key false; the default of true makes a missing
		// key fail.
		assertFalse(prefs().getBoolean("quantity parser", true));
		assertFalse(prefs().getBoolean("notifications", true));
		app.back();
		assertEquals(3, DisplaySettings.viewMode);
		app.activity.listPanel.toolbar.addButton.performClick();
		AppHarness.settle();
		app.activity.addItemsScreen.searchField.setText("2 Quokka");
		AppHarness.settle();
		assertEquals(2, java.util.Collections.frequency(app.texts(), "2 Quokka")); // the field and the row
		// With quantity reading off, the typed text stays one name and is not split into 2 and
		// Quokka.
		assertFalse(app.texts().contains("Quokka"));

		Bitmap track = page.switchBitmaps.trackBitmaps[0];
		app.controller.pause().stop().destroy();
		// The page's cached track bitmaps are recycled when the activity is destroyed.
		assertTrue(track.isRecycled());
	}

	@Test
	public void theConsentQuestionClosesThePageOnlyWhenTheAnswerChangesIt() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		openFromList(app);
		String row = app.activity.getString(R.string.consent_dialog_title_not_removed_ads);
		app.tap(row);
		app.tap(app.activity.getString(R.string.no));
		// No leaves the page open, while yes closes it back to the list and saves analytics as
		// off.
		assertEquals(5, DisplaySettings.viewMode);
		app.tap(row);
		app.tap(app.activity.getString(R.string.yes));
		assertEquals(3, DisplaySettings.viewMode);
		assertFalse(prefs().getBoolean("are_analytics_enabled", true));
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void onATabletThePageCoversBothScreensAndATurnRelaysItOut() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		assertTrue(ScreenMetrics.isTablet());
		OverlayPage page = openFromList(app);
		assertEquals(6, DisplaySettings.sortOrder);
		// On a tablet the page covers both the first and second content layers, which hold no
		// views.
		assertEquals(0, app.activity.mainLayout.getContentLayerOneContainer().getChildCount());
		assertEquals(0, app.activity.mainLayout.getContentLayerTwoContainer().getChildCount());
		RuntimeEnvironment.setQualifiers("+land");
		app.controller.configurationChange();
		AppHarness.settle();
		// The turn lays out the same page instance again. Its content width becomes the screen's
		// shorter side.
		assertSame(page, app.activity.promoBanner);
		assertEquals(Math.min(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight), page.contentView.getLayoutParams().width);
	}
}
