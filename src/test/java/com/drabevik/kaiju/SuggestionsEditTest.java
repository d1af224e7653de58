/*
 * Drives the suggestions editor (view mode 8), which openEditor reaches from a list's settings
 * after importing four items. It checks the A-to-Z rows with letter headers and the side index,
 * and selection and deletion, with a confirm for suggestions a list uses. It also checks that
 * renames change the list's items. The helpers read row titles from the adapter and find a row's
 * position by title. They call the list's click and long-click handlers and the edit dialog
 * directly. The deletion test goes on to the add-items screen to check that deleted suggestions
 * stay out of its offers.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.listmenu.SectionIndexView;
import app.notify.DisplaySettings;
import app.suggest.store.DataStore;
import app.ui.grocery.AddItemsScreen;
import app.ui.grocery.SuggestionPanel;
import app.ui.suggestions.SectionedSuggestionAdapter;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.Suggestion;
import com.drabevik.kaiju.data.SuggestionData;

/** The suggestions editor (view mode 8), from the settings page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestionsEditTest {
	/** Imports a list whose items make four suggestions, adds an unused one, and opens the editor from the list's settings. */
	static SuggestionPanel openEditor(AppHarness app) {
		app.start(null);
		// The shared text is imported one item per line, making suggestions for Quokka pie,
		// Apricot, Banana and Avocado; the tap confirms the import.
		app.controller.newIntent(ImportTest.share("Quokka pie\nApricot\nBanana\nAvocado"));
		AppHarness.settle();
		app.tap(app.activity.getString(R.string.import_text_screen_button_text));
		SuggestionData data = DataStore.getInstance().suggestionData;
		// Kiwano is added as a suggestion only, so no list uses it.
		data.add(new Suggestion(data.allocateUserMadeId(), "Kiwano", true, false, 0));
		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.settle();
		app.tap(app.activity.getString(R.string.menu_settings));
		app.tap(app.activity.getString(R.string.suggestions_edit_screen_title));
		return app.activity.suggestionsScreen;
	}

	static List<String> rows(SuggestionPanel panel) {
		List<String> rows = new ArrayList<String>();
		// Section letters are rows too, so the titles include A, B and so on, and positions match
		// the list view.
		for (SectionedSuggestionAdapter.ListItem row : panel.adapter.listItems)
			rows.add(row.getTitle());
		return rows;
	}

	static int row(SuggestionPanel panel, String name) {
		// Gives -1 when no row has the title.
		return rows(panel).indexOf(name);
	}

	static void longPress(SuggestionPanel panel, String name) {
		// The handler is called directly with no row view.
		panel.suggestionList.getOnItemLongClickListener().onItemLongClick(panel.suggestionList, null, row(panel, name), 0);
		AppHarness.settle();
	}

	static void touch(View view, int action, int y) {
		long t = SystemClock.uptimeMillis();
		// One event at x 5 and the given y, with the same down and event time.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
	}

	static EditText editText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		// The search is depth-first: the first EditText met in child order is returned, or null if
		// there is none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the row, types the new name into SuggestionEditDialog and presses OK. */
	static void rename(AppHarness app, SuggestionPanel panel, String from, String to) {
		panel.suggestionList.performItemClick(null, row(panel, from), 0);
		AppHarness.settle();
		// The dialog's text field is found by searching its decor view.
		editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(to);
		app.tap(app.activity.getString(android.R.string.ok));
	}

	@Test
	public void editorListsTheSuggestionsAToZWithAnIndexAndItsLetterAndBackReturnsToSettings() throws Exception {
		AppHarness app = new AppHarness();
		SuggestionPanel panel = openEditor(app);
		assertEquals(8, DisplaySettings.viewMode);
		assertEquals(Arrays.asList("A", "Apricot", "Avocado", "B", "Banana", "K", "Kiwano", "Q", "Quokka pie"), rows(panel));
		assertTrue(app.texts().containsAll(rows(panel)));
		SectionIndexView index = panel.indexView;
		assertEquals(Arrays.asList("A", "B", "K", "Q"), index.letters);
		// Letters A, B, K and Q sit in rows 0 to 3 below topOffset. A y of topOffset plus two row
		// heights plus 1 falls in row 2, which is K.
		touch(index, MotionEvent.ACTION_DOWN, index.topOffset + 2 * index.rowHeight + 1);
		assertEquals(View.VISIBLE, panel.placeholderView.getVisibility());
		assertEquals("K", panel.placeholderView.label);
		touch(index, MotionEvent.ACTION_UP, index.topOffset + 2 * index.rowHeight + 1);
		assertEquals(2, panel.placeholderView.state);

		app.back();
		assertEquals(5, DisplaySettings.viewMode);
		assertTrue(app.texts().contains(app.activity.getString(R.string.settings_notifications)));
		// Back removes the editor from the fourth layer and shows settings; a second back returns
		// to the list.
		assertEquals(0, app.activity.mainLayout.getContentLayerFourContainer().getChildCount());
		app.back();
		assertEquals(3, DisplaySettings.viewMode);
	}

	@Test
	public void selectedSuggestionsAreDeletedAndOnesUsedByAListAreConfirmedFirst() throws Exception {
		AppHarness app = new AppHarness();
		SuggestionPanel panel = openEditor(app);
		longPress(panel, "Apricot");
		panel.suggestionList.performItemClick(null, row(panel, "Avocado"), 0);
		// A long press starts a selection and a tap adds to it, so the label counts 2. Back then
		// ends the selection but keeps the editor open.
		assertEquals("2", panel.suggestionsView.labelView.getText().toString());
		app.back();
		assertEquals(8, DisplaySettings.viewMode);
		assertEquals(View.GONE, panel.suggestionsView.trashView.getVisibility());

		longPress(panel, "Kiwano");
		panel.suggestionsView.trashView.performClick();
		AppHarness.settle();
		// Kiwano is in no list, so it goes without a confirmation, and the title shows again once
		// the selection ends.
		assertFalse(rows(panel).contains("Kiwano"));
		assertEquals(View.VISIBLE, panel.suggestionsView.titleView.getVisibility());

		longPress(panel, "Apricot");
		panel.suggestionsView.trashView.performClick();
		AppHarness.settle();
		// Apricot is an item of the imported list, so deleting asks first. Cancel keeps it, and
		// the selection stays for the second trash click.
		assertTrue(app.texts().contains("This item is used in the list New list 2. Delete it anyway?"));
		app.tap(app.activity.getString(android.R.string.cancel));
		assertTrue(rows(panel).contains("Apricot"));
		panel.suggestionsView.trashView.performClick();
		AppHarness.settle();
		app.tap(app.activity.getString(android.R.string.ok));
		assertEquals(Arrays.asList("A", "Avocado", "B", "Banana", "Q", "Quokka pie"), rows(panel));
		assertEquals(View.GONE, panel.suggestionsView.trashView.getVisibility());
		assertFalse(app.texts().contains("Apricot"));
		// The suggestion is marked deleted, not removed from the data.
		assertTrue(DataStore.getInstance().suggestionData.findByName("Apricot").isDeleted());

		app.back();
		app.back();
		ListsTest.tapAndWait(app.activity.listPanel.toolbar.addButton);
		AddItemsScreen screen = app.activity.addItemsScreen;
		screen.searchField.setText("Apricot");
		AppHarness.settle();
		ItemsTest.tapRow(screen.suggestionsList, 0); // unticks the item of the deleted suggestion
		// Only the three other imported items stay in the list.
		assertEquals("[Quokka pie, Banana, Avocado]", ItemsTest.names(AppState.openList).toString());
		screen.searchField.setText("Kiwano jam");
		AppHarness.settle();
		ItemsTest.tapRow(screen.suggestionsList, 0);
		screen.searchField.setText(""); // offers ones like the last item, but not the deleted Kiwano
		AppHarness.settle();
		// No offer may be a deleted suggestion, and the message names any one that is.
		for (int i = 0; i < screen.suggestionsAdapter.getCount(); i++)
			assertFalse(screen.suggestionsAdapter.getItem(i).getName(), screen.suggestionsAdapter.getItem(i).isDeleted());
	}

	@Test
	public void renameChangesTheItemsWarnsOnADuplicateAndRestoresADeletedName() throws Exception {
		AppHarness app = new AppHarness();
		SuggestionPanel panel = openEditor(app);
		rename(app, panel, "Apricot", "Apricot cake");
		assertTrue(rows(panel).contains("Apricot cake"));
		assertFalse(rows(panel).contains("Apricot"));
		List<String> items = new ArrayList<String>();
		for (Item item : DataStore.getInstance().listData.getLists().get(1).getActiveItems())
			items.add(item.getName());
		// The rename changes the matching item in the imported list and keeps its place.
		assertEquals(Arrays.asList("Quokka pie", "Apricot cake", "Banana", "Avocado"), items);

		rename(app, panel, "Banana", "Avocado");
		assertTrue(app.texts().contains(app.activity.getString(R.string.no_duplicate_suggestions_dialog_description)));
		app.tap(app.activity.getString(android.R.string.ok));
		// A name another suggestion already has brings a warning, and Banana stays as it was.
		assertTrue(rows(panel).contains("Banana"));

		DataStore.getInstance().suggestionData.deleteByLocalId(DataStore.getInstance().suggestionData.findByName("Kiwano").getLocalId());
		// The rows are reloaded after the deletion made straight on the data.
		panel.refresh(true);
		rename(app, panel, "Banana", "Kiwano");
		assertTrue(rows(panel).contains("Kiwano"));
		assertFalse(rows(panel).contains("Banana"));
		// A deleted name can be taken again: the list's third item, once Banana, is now Kiwano.
		assertEquals("Kiwano", DataStore.getInstance().listData.getLists().get(1).getActiveItems().get(2).getName());
	}
}
