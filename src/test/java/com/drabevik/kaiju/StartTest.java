/*
 * Checks the first start: after the splash the home screen shows (view mode 2) with exactly one
 * list, under its default name.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.DisplaySettings;
import app.suggest.store.DataStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartGoesFromTheSplashToTheHomeScreenWithTheDefaultList() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		assertEquals(2, DisplaySettings.viewMode);
		assertEquals(1, DataStore.getInstance().listData.getLists().size());
		assertNotNull(app.find("My grocery list"));
	}
}
