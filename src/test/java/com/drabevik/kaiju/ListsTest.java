/*
 * Covers the home screen and the list screen on a phone, from saved data through a restart. saved
 * writes lists straight to the listdata file before the app starts, so the start loads them. strip
 * reads the colour of a home row, while longPress, menu and tapAndWait drive rows, the list menu
 * and buttons, each followed by a wait. ListData's id and colour counters are also tested
 * directly.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.ListDataSaver;
import app.suggest.SuggestionDataSaver;
import app.suggest.store.DataStore;
import app.ui.grocery.ItemListScreen;
import app.ui.suggestions.GroceryAdapter;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.ListData;

/** Issue 5, jobs 1-4, 9, 10: the home screen and the lists on a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow of Path cannot take the dialogs' nine corner radii
public class ListsTest {
	/**
	 * The expected ARGB colour for each colour index from 0 to 5; strip results are compared with
	 * these by index.
	 */
	static final int[] COLOURS = { 0xff6d7d8c, 0xff5677fc, 0xff259b24, 0xffff9800, 0xffe51c23, 0xffe91e63 };

	/** Saves lists (name, colour index) to listdata as an earlier run would have; the first gets items. */
	static ListData saved(Object... namesAndColours) {
		ListData data = new ListData();
		// Arguments come in pairs, a name and then an Integer, so an odd count throws on the last
		// name.
		for (int i = 0; i < namesAndColours.length; i += 2) {
			GroceryList list = new GroceryList(data.generateListId());
			list.setName((String) namesAndColours[i]);
			list.setColor((Integer) namesAndColours[i + 1]);
			data.addList(list);
		}
		GroceryList first = data.getLists().get(0);
		// Eggs is added as purchased, so the first list has two items to buy, and all three items
		// use suggestion id 0.
		for (String name : new String[] { "Milk", "Bread", "Eggs" })
			first.addOrMergeItem(new Item(data.generateItemId(), name, "", first.nextWeight(), first.getLocalID(), 0), name.equals("Eggs"), false);
		// Written before any AppHarness starts, so the app's start reads these lists.
		ListDataSaver.write(data, new File(RuntimeEnvironment.getApplication().getFilesDir(), "listdata"));
		return data;
	}

	/** The colour of the strip of a home row. */
	static int strip(MainActivity activity, int row) {
		// Relies on each home row keeping a GroceryAdapter.RowHolder as its tag and on the strip's
		// background being a ColorDrawable.
		GroceryAdapter.RowHolder holder = (GroceryAdapter.RowHolder) activity.startPanel.listView.getChildAt(row).getTag();
		return ((ColorDrawable) holder.colorView.getBackground()).getColor();
	}

	static void longPress(ListView view, int position) {
		// Calls the registered listener directly instead of simulating a press, so only the
		// long-click handler runs.
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(position), position, view.getItemIdAtPosition(position));
		AppHarness.settle();
	}

	/** Opens the list menu of the list screen and taps a row. */
	static void menu(AppHarness app, String row) {
		app.activity.listPanel.toolbar.moreButton.performClick();
		AppHarness.later(300);
		app.tap(row);
	}

	static void tapAndWait(View view) {
		view.performClick();
		AppHarness.later(500);
	}

	@Test
	public void homeShowsEverySavedListByNameColourAndItemsToBuyUnderItsBar() throws Exception {
		saved("Weekly", 0, "Party", 3, "Hardware", 5);
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		assertEquals(2, DisplaySettings.viewMode);
		assertEquals("MyGrocery", activity.startPanel.headerView.titleView.getText().toString());
		ListView home = activity.startPanel.listView;
		assertEquals(3, home.getChildCount());
		assertNotNull(app.find("Party"));
		assertNotNull(app.find("Hardware"));
		assertNotNull(app.find("2")); // Weekly: Milk and Bread to buy, Eggs bought
		// Colour indexes 0, 3 and 5 map to COLOURS in the saved order.
		assertEquals(COLOURS[0], strip(activity, 0));
		assertEquals(COLOURS[3], strip(activity, 1));
		assertEquals(COLOURS[5], strip(activity, 2));
		// the bar's overflow opens its menu (HomeMenuView); the back key closes it
		activity.startPanel.headerView.moreButton.performClick();
		AppHarness.later(300);
		// The overflow menu is checked through isShown before and after the back key.
		assertTrue(activity.startPanel.headerView.getMenu().isShown());
		app.back();
		AppHarness.later(300);
		assertFalse(activity.startPanel.headerView.getMenu().isShown());
		assertEquals(2, DisplaySettings.viewMode);
	}

	@Test
	public void homeBarAddButtonMakesNewListNInTheNextColourAndOpensItWithTheEditor() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		tapAndWait(activity.startPanel.headerView.addButton);
		GroceryList made = DataStore.getInstance().listData.getLists().get(1);
		// With one list already there, the new list is "New list 2" and takes colour index 1,
		// after the first list's 0.
		assertEquals("New list 2", made.getName());
		assertEquals(1, made.getColor());
		assertSame(made, activity.listPanel.list);
		assertEquals(3, DisplaySettings.viewMode);
		// The new list opens straight into edit mode, with the editor holding its name.
		assertTrue(FeatureFlags.editMode);
		assertEquals(View.VISIBLE, activity.listPanel.toolbar.getListEditor().editorView.getVisibility());
		assertEquals("New list 2", activity.listPanel.toolbar.getListEditor().editorView.getText().toString());
		assertEquals(View.VISIBLE, activity.listPanel.editorContainer.getVisibility());
	}

	@Test
	public void listIdsCountUpUnusedAndTheNextColourFollowsTheLastListRoundTheSix() throws Exception {
		ListData data = new ListData();
		// An empty ListData starts at colour 0.
		assertEquals(0, data.getNextColor());
		for (int colour = 0; colour < 6; colour++) {
			GroceryList list = new GroceryList(data.generateListId());
			list.setColor(data.getNextColor());
			data.addList(list);
			assertEquals(colour, list.getColor());
		}
		assertEquals(0, data.getNextColor()); // after the sixth colour the first comes again
		// Removing id 6, the sixth list, leaves the fifth (colour 4) last, so the next colour is
		// 5, while the unknown id 99 changes nothing.
		data.removeListById(6);
		data.removeListById(99); // unknown: nothing happens
		assertEquals(5, data.getLists().size());
		assertEquals(5, data.getNextColor()); // follows the list that is last now
		assertEquals(7, data.generateListId()); // a removed id is not given again
		// Item ids count separately from list ids and start at 1.
		assertEquals(1, data.generateItemId());
		assertEquals(2, data.generateItemId());
	}

	@Test
	public void aListOpensFromHomeAndTheBackKeyOrTheTitleBarReturns() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		app.openList(0);
		assertEquals(3, DisplaySettings.viewMode);
		// The default list's title as shown in the toolbar.
		assertEquals("My grocery list", activity.listPanel.toolbar.getListEditor().titleView.getText().toString());
		app.back();
		AppHarness.later(500);
		assertEquals(2, DisplaySettings.viewMode);
		assertNull(activity.listPanel);
		assertNotNull(app.find("MyGrocery"));
		app.openList(0);
		// Tapping the title also goes home, and the home list still shows only the single default
		// list.
		tapAndWait(activity.listPanel.toolbar.getListEditor().titleView);
		assertEquals(2, DisplaySettings.viewMode);
		assertNull(activity.listPanel);
		assertEquals(1, activity.startPanel.listView.getChildCount());
	}

	@Test
	public void editListRenamesAndRecoloursOnDoneOrEnterAndHomeShowsIt() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		app.openList(0);
		menu(app, "Edit list");
		ItemListScreen screen = activity.listPanel;
		assertTrue(FeatureFlags.editMode);
		assertEquals(View.VISIBLE, screen.colorPicker.getVisibility());
		// Name and colour are applied when Done is tapped, and colorButton3 gives the list colour
		// index 3.
		screen.toolbar.getListEditor().editorView.setText("Party");
		screen.colorPicker.colorButton3.performClick();
		tapAndWait(screen.toolbar.doneButton);
		assertFalse(FeatureFlags.editMode);
		assertEquals("Party", screen.toolbar.getListEditor().titleView.getText().toString());
		menu(app, "Edit list");
		// Enter also ends editing, and the padded name is stored trimmed as "Feast".
		screen.toolbar.getListEditor().editorView.setText("  Feast ");
		screen.toolbar.getListEditor().editorView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppHarness.settle();
		assertFalse(FeatureFlags.editMode);
		app.back();
		AppHarness.later(500);
		assertNotNull(app.find("Feast"));
		// Home shows the new colour, COLOURS[3], on the renamed list's strip.
		assertEquals(COLOURS[3], strip(activity, 0));
		GroceryList list = DataStore.getInstance().listData.getLists().get(0);
		assertEquals("Feast", list.getName());
		assertEquals(3, list.getColor());
	}

	@Test
	public void theBackKeyInTheEditorRevertsTheColourKeepsTheNameAndStaysOnTheList() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		app.openList(0);
		menu(app, "Edit list");
		activity.listPanel.toolbar.getListEditor().editorView.setText("Nope");
		activity.listPanel.colorPicker.colorButton4.performClick();
		// Back during editing puts the colour back to 0 and leaves edit mode but stays on the list
		// screen; the old name stays because "Nope" was never applied.
		app.back();
		AppHarness.later(300);
		GroceryList list = DataStore.getInstance().listData.getLists().get(0);
		assertEquals(0, list.getColor());
		assertEquals("My grocery list", list.getName());
		assertFalse(FeatureFlags.editMode);
		assertEquals(View.GONE, activity.listPanel.editorContainer.getVisibility());
		assertEquals(3, DisplaySettings.viewMode);
	}

	@Test
	public void longPressOnHomeOffersDeleteWithMoreListsAndClearForTheOnlyOne() throws Exception {
		saved("Weekly", 0, "Party", 3);
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		// Row 1 is Party, and with two lists the long-press dialog offers Delete list.
		longPress(activity.startPanel.listView, 1);
		app.tap("Delete list");
		assertNotNull(app.find("Delete this list?"));
		app.tap("OK");
		AppHarness.later(500);
		assertEquals(1, DataStore.getInstance().listData.getLists().size());
		assertNull(app.find("Party"));
		// With one list left, the dialog offers Clear list instead; after OK, Weekly stays but its
		// count of 2 items to buy is gone.
		longPress(activity.startPanel.listView, 0);
		app.tap("Clear list");
		assertNotNull(app.find("Remove every item from this list?"));
		app.tap("OK");
		assertEquals(0, DataStore.getInstance().listData.getLists().get(0).getActiveItems().size());
		assertNull(app.find("2"));
		assertNotNull(app.find("Weekly"));
	}

	@Test
	public void listsItemsAndSuggestionsSurviveARestart() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		// Creates "Party", adds Zorbo from a new suggestion, then destroys the activity.
		tapAndWait(activity.startPanel.headerView.addButton);
		activity.listPanel.toolbar.getListEditor().editorView.setText("Party");
		tapAndWait(activity.listPanel.toolbar.doneButton);
		tapAndWait(activity.listPanel.toolbar.addButton);
		activity.addItemsScreen.searchField.setText("Zorbo");
		AppHarness.settle();
		ListView suggestions = activity.addItemsScreen.suggestionsList;
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		app.back();
		app.controller.pause().stop().destroy();
		// Waits for any ListDataSaver or SuggestionDataSaver threads still running, so both files
		// are written before the second start.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ListDataSaver || thread instanceof SuggestionDataSaver)
				thread.join();

		AppHarness second = new AppHarness();
		second.start(null);
		assertNotNull(second.find("Party"));
		// The second start reloads from disk, so index 1 is Party and Zorbo is still a user-made
		// suggestion.
		GroceryList party = DataStore.getInstance().listData.getLists().get(1);
		assertEquals("Party", party.getName());
		assertEquals("Zorbo", party.getActiveItems().get(0).getName());
		assertTrue(DataStore.getInstance().suggestionData.findByName("Zorbo").isGeneratedByUser());
	}
}
