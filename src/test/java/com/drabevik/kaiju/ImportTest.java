/*
 * Drives the app with plain-text share intents and checks how the shared text becomes a list on
 * the import screen. share builds the intent, and AppHarness either starts the activity with it (a
 * cold start) or delivers it through newIntent to the running activity. title reads the list
 * editor at the top of the import screen. The tests check the view mode, the parsed title and
 * items, the empty state, and what Save writes into DataStore's lists and suggestions.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import app.notify.DisplaySettings;
import app.suggest.store.DataStore;
import app.ui.grocery.ImportScreen;
import app.ui.toolbar.ListEditor;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.SuggestionData;

/** Text shared to the app (ACTION_SEND text/plain) becomes a new list. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
	/**
	 * Builds the same intent another app sends when sharing plain text, so the tests reach the
	 * activity's own share handling.
	 */
	static Intent share(String text) {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}

	/**
	 * Relies on the import screen putting its ListEditor as the container's first child; the cast
	 * fails if that layout changes.
	 */
	static String title(ImportScreen screen) {
		return ((ListEditor) screen.container.getChildAt(0)).getText();
	}

	@Test
	public void sharedTextAtAColdStartIsShownAndSaveStoresTheListWithItsNewSuggestions() throws Exception {
		AppHarness app = new AppHarness();
		// The first line "Party - date" becomes the title and the other three lines become items,
		// with the leading 2 of "2 Wombat tea" split off as a quantity, which is why "2" shows as
		// a text of its own.
		app.start(share("Party - 05.3.2024\nQuokka pie\n2 Wombat tea\nBananas"));
		assertEquals(9, DisplaySettings.viewMode);
		assertEquals("Party", title(app.activity.sharedTextPanel));
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Quokka pie", "Wombat tea", "2")));
		SuggestionData suggestions = DataStore.getInstance().suggestionData;
		// Before Save the new name has no suggestion, so suggestions are written only when the
		// import is saved.
		assertNull(suggestions.findByName("Wombat tea"));

		// Save is found by its string resource, so the test follows whatever label that resource
		// holds.
		app.tap(app.activity.getString(R.string.import_text_screen_button_text));
		assertEquals(3, DisplaySettings.viewMode);
		// A fresh start already holds one list, so the saved import is the second.
		GroceryList list = DataStore.getInstance().listData.getLists().get(1);
		assertEquals("Party", list.getName());
		assertEquals(3, list.getActiveItems().size());
		// Item 1 is Wombat tea, the middle line, and it keeps the parsed quantity "2".
		assertEquals("2", list.getActiveItems().get(1).getQuantity());
		// Names without a suggestion get user-made ones on save, while Bananas matches an existing
		// suggestion that stays not user-made.
		assertTrue(suggestions.findByName("Wombat tea").isGeneratedByUser());
		assertTrue(suggestions.findByName("Quokka pie").isGeneratedByUser());
		assertFalse(suggestions.findByName("Bananas").isGeneratedByUser());
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Party", "Quokka pie", "Wombat tea")));
	}

	@Test
	public void sharedTextWhileRunningOpensTheImportAndTextWithoutItemsShowsTheEmptyText() throws Exception {
		AppHarness app = new AppHarness();
		// Starts without an intent so the share arrives through newIntent at the running activity.
		app.start(null);
		app.controller.newIntent(share("Only a title"));
		AppHarness.settle();
		assertEquals(9, DisplaySettings.viewMode);
		ImportScreen screen = app.activity.sharedTextPanel;
		// With one line and nothing else, the whole line becomes the title.
		assertEquals("Only a title", title(screen));
		// With no items the empty text shows, while the list and the progress bar stay hidden.
		assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
		assertEquals(View.GONE, screen.listView.getVisibility());
		assertEquals(View.GONE, screen.progressBar.getVisibility());
		assertTrue(app.texts().contains(app.activity.getString(R.string.import_text_screen_no_items_text)));

		// The first activity is torn down before a second harness starts, so the next start is a
		// cold one.
		app.controller.pause().stop().destroy();
		AppHarness second = new AppHarness();
		// This intent carries no EXTRA_TEXT at all, and the import screen still opens and shows
		// its empty text.
		second.start(new Intent(Intent.ACTION_SEND).setType("text/plain")); // a share without text at a cold start
		assertEquals(View.VISIBLE, second.activity.sharedTextPanel.emptyText.getVisibility());
	}

	/** The first line is the title when it is "name - date", dashed, single, or followed by a blank line. */
	@Test
	public void firstLineBecomesTheTitleByTheDateFormsAndTheLineRules() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		// Each row holds the shared text, the expected title and the expected item count. Only a
		// "name - date" line drops the date, and "Fish - chips" keeps its dash. "Milk\nBread" has
		// no title line, so both lines are items and the default name "New list 2" is used.
		String[][] cases = {
				{ "Party - 05.3.2024\nMilk", "Party", "1" },
				{ "Party - 2024/03/05\nMilk", "Party", "1" },
				{ "Party - 05-Mar-2024\nMilk", "Party", "1" },
				{ "Fish - chips\nMilk", "Fish - chips", "1" },
				{ "Weekend\n\nMilk", "Weekend", "1" },
				{ "Milk\nBread", "New list 2", "2" } };
		for (String[] c : cases) {
			app.controller.newIntent(share(c[0]));
			AppHarness.settle();
			ImportScreen screen = app.activity.sharedTextPanel;
			// The input text is the assertion message, so a failing row names itself.
			assertEquals(c[0], c[1], title(screen));
			assertEquals(c[0], Integer.parseInt(c[2]), screen.list.getActiveItems().size());
		}
		// Only the state left by the last case is checked, where no line qualified as a title.
		assertFalse(app.activity.sharedTextPanel.hasTitle);
	}
}
