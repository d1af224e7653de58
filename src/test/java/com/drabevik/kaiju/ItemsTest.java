/*
 * Exercises items on a list, both through the UI and through the data classes directly. open
 * starts the app, adds named items linked to their default suggestions to the first list, and
 * opens that list. tapRow, option and edit then drive the list view and the long-press dialog, and
 * collect walks the dialog's views to find its text fields. The later tests call GroceryList,
 * ListData and QuantityParser without the UI to pin down ordering, the revival of deleted items,
 * merging and quantity parsing.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.notify.DisplaySettings;
import app.suggest.store.DataStore;
import app.ui.grocery.AddItemsScreen;
import app.ui.suggestions.ItemListAdapter;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.ListData;
import com.drabevik.kaiju.data.QuantityParser;
import com.drabevik.kaiju.data.Suggestion;

/** Issue 5, jobs 5-7: adding items, ticking them, and the item options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow of Path cannot take the dialogs' nine corner radii
public class ItemsTest {

	/** Starts the app with the items (default suggestions) on the default list and opens it. */
	static GroceryList open(AppHarness app, String... names) {
		app.start(null);
		GroceryList list = DataStore.getInstance().listData.getLists().get(0);
		// Each item's suggestion id comes from findByName, which returns null for an unknown name,
		// so every name passed must already be a default suggestion or getLocalId throws.
		for (String name : names)
			list.addOrMergeItem(new Item(DataStore.getInstance().listData.generateItemId(), name, "", list.nextWeight(), list.getLocalID(),
					DataStore.getInstance().suggestionData.findByName(name).getLocalId()), false, false);
		// The list is opened only after its items are added, so the list screen starts with them.
		app.openList(0);
		return list;
	}

	/**
	 * Collects the names of the active items in their shown order; the tests compare the result as
	 * a string such as "[Milk, Bread]".
	 */
	static List<String> names(GroceryList list) {
		List<String> names = new ArrayList<String>();
		for (Item item : list.getActiveItems())
			names.add(item.getName());
		return names;
	}

	static void tapRow(ListView view, int position) {
		// Passes the row's view, position and id just as a real tap would, then waits through
		// settle before the caller asserts.
		view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
		AppHarness.settle();
	}

	/** Long-presses the item and taps an option of the dialog. */
	static void option(AppHarness app, int position, String option) {
		ListsTest.longPress(app.activity.listPanel.listView, position);
		app.tap(option);
		// The pause covers the option's effect, because callers check the list right after this
		// returns.
		AppHarness.later(300);
	}

	/** Edits the item at the position in ItemEditDialog and taps OK. */
	static void edit(AppHarness app, int position, String name, String quantity) {
		option(app, position, "Edit");
		List<EditText> fields = new ArrayList<EditText>();
		// Fields are gathered in view-tree order from the newest dialog. Index 0 is taken as the
		// name and index 1 as the quantity, so a layout that reorders them breaks edit.
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields);
		fields.get(0).setText(name);
		fields.get(1).setText(quantity);
		app.tap("OK");
	}

	/**
	 * A depth-first walk that appends EditTexts in the order they appear in the tree; the children
	 * of an EditText are not searched.
	 */
	static void collect(View view, List<EditText> fields) {
		if (view instanceof EditText)
			fields.add((EditText) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), fields);
	}

	@Test
	public void plusOpensAddItemsWhereTypingFiltersCheckingAddsAndBackShowsTheItems() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = open(app);
		ListsTest.tapAndWait(app.activity.listPanel.toolbar.addButton);
		AddItemsScreen screen = app.activity.addItemsScreen;
		assertEquals(4, DisplaySettings.viewMode);
		// The leading 2 is read as a quantity, so filtering works on "milk" alone, and every shown
		// suggestion must contain it regardless of case.
		screen.searchField.setText("2 milk");
		AppHarness.settle();
		assertTrue(screen.suggestionsAdapter.getCount() > 1);
		for (int i = 0; i < screen.suggestionsAdapter.getCount(); i++)
			assertTrue(screen.suggestionsAdapter.getItem(i).getName().toLowerCase().contains("milk"));
		tapRow(screen.suggestionsList, 0); // "Milk"
		assertEquals("Milk", list.getActiveItems().get(0).getName());
		// The typed quantity is stored on the item added from the suggestion.
		assertEquals("2", list.getActiveItems().get(0).getQuantity());
		assertEquals(View.VISIBLE, screen.categoryPanel.getVisibility());
		app.frames(700); // the particle flies into the bag
		// The bag count reads 1 only once the animation frames have run.
		assertEquals("1", screen.header.getGroceryBag().countView.getText().toString());
		tapRow(screen.suggestionsList, 0); // unchecked: removed again
		assertEquals(0, list.getActiveItems().size());
		assertEquals("0", screen.header.getGroceryBag().countView.getText().toString());
		// An unknown name still yields a first row. Tapping it creates a user-made suggestion and
		// links the new item to it by local id.
		screen.searchField.setText("Zorbo");
		AppHarness.settle();
		tapRow(screen.suggestionsList, 0);
		Suggestion made = DataStore.getInstance().suggestionData.findByName("Zorbo");
		assertTrue(made.isGeneratedByUser());
		assertEquals(made.getLocalId(), list.getActiveItems().get(0).getSuggestionId());
		// Back returns to the list screen, which now shows only Zorbo because Milk was unchecked.
		app.back();
		AppHarness.later(500);
		assertEquals(3, DisplaySettings.viewMode);
		assertNotNull(app.find("Zorbo"));
		assertNull(app.find("Milk"));
	}

	@Test
	public void aTapTicksAndUnticksAndWhenAllAreBoughtTheSuccessIconShowsThenTheListFadesBack() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = open(app, "Milk", "Bread");
		ListView view = app.activity.listPanel.listView;
		// Each tap toggles purchased, and the row's check mark follows the flag.
		tapRow(view, 0);
		assertTrue(list.getActiveItems().get(0).isPurchased());
		assertEquals(View.VISIBLE, ((ItemListAdapter.RowHolder) view.getChildAt(0).getTag()).checkMark.getVisibility());
		tapRow(view, 0);
		assertFalse(list.getActiveItems().get(0).isPurchased());
		assertEquals(View.GONE, ((ItemListAdapter.RowHolder) view.getChildAt(0).getTag()).checkMark.getVisibility());
		// Milk is ticked again. The success icon stays hidden while Bread is still to buy and
		// appears once both items are bought.
		tapRow(view, 0);
		assertEquals(View.GONE, app.activity.listPanel.successIcon.getVisibility());
		tapRow(view, 1);
		assertEquals(View.VISIBLE, app.activity.listPanel.successIcon.getVisibility());
		AppHarness.later(2000); // message 2 after 1.2 s, then the half-second fade
		assertEquals(View.GONE, app.activity.listPanel.successIcon.getVisibility());
	}

	@Test
	public void editRenamesAndSetsTheQuantityLinkingTheNameToANewSuggestion() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = open(app, "Milk");
		// Both fields are set and OK is pressed; the unknown name gets a new suggestion, and the
		// item then carries that suggestion's id.
		edit(app, 0, "Oat drink", "1 l");
		Item item = list.getActiveItems().get(0);
		assertEquals("Oat drink", item.getName());
		assertEquals("1 l", item.getQuantity());
		Suggestion made = DataStore.getInstance().suggestionData.findByName("Oat drink");
		assertEquals(made.getLocalId(), item.getSuggestionId());
		assertNotNull(app.find("Oat drink"));
		assertNotNull(app.find("1 l"));
	}

	@Test
	public void editChecksAnEmptyNameClosesALiveDuplicateWarnsADeletedDuplicateMerges() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = open(app, "Milk", "Bread", "Eggs");
		edit(app, 0, "", "3"); // empty name: closes, keeps the name (the quantity is kept)
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Milk", list.getActiveItems().get(0).getName());
		// Renaming Milk to Bread, a live item on the same list, shows a warning, and after OK the
		// names are unchanged.
		edit(app, 0, "Bread", "");
		assertNotNull(app.find("This list already has an item with that name."));
		app.tap("OK");
		assertEquals("[Milk, Bread, Eggs]", names(list).toString());
		option(app, 1, "Delete"); // Bread
		// The deleted Item is kept here so the test can check that this same object comes back.
		Item bread = list.findItemByName("Bread");
		edit(app, 1, "Bread", "2"); // Eggs -> Bread: the deleted Bread comes back in its place
		assertEquals("[Milk, Bread]", names(list).toString());
		// The revived Bread takes Eggs' place at position 1 with the new quantity, and Eggs is
		// marked deleted instead.
		assertEquals(bread, list.getActiveItems().get(1));
		assertEquals("2", bread.getQuantity());
		assertTrue(list.findItemByName("Eggs").isDeleted());
	}

	@Test
	public void deleteRemovesTheItemFromTheScreen() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = open(app, "Milk", "Bread");
		option(app, 0, "Delete");
		assertNull(app.find("Milk"));
		assertEquals("[Bread]", names(list).toString());
		// Deleting keeps the item in the list, marked deleted; only getActiveItems leaves it out.
		assertTrue(list.findItemByName("Milk").isDeleted());
	}

	@Test
	public void importantMovesAnItemToTheTopAndNotImportantBelowTheImportantOnes() throws Exception {
		AppHarness app = new AppHarness();
		GroceryList list = open(app, "Milk", "Bread", "Eggs", "Butter");
		// Each newly important item goes to the top, so after Eggs and then Butter are marked,
		// Butter leads: [Butter, Eggs, Milk, Bread].
		option(app, 2, "Mark as important"); // Eggs
		option(app, 3, "Mark as important"); // Butter
		assertEquals("[Butter, Eggs, Milk, Bread]", names(list).toString());
		assertTrue(list.getActiveItems().get(0).isImportant());
		// Butter loses importance and is placed directly below the remaining important item, not
		// back at its old place.
		option(app, 0, "Mark as not important"); // Butter
		assertEquals("[Eggs, Butter, Milk, Bread]", names(list).toString());
		assertFalse(list.getActiveItems().get(1).isImportant());
		// The first row view is checked as well, which shows the adapter has redrawn in the new
		// order.
		assertEquals("Eggs", ((ItemListAdapter.RowHolder) app.activity.listPanel.listView.getChildAt(0).getTag()).nameText.getText().toString());
	}

	@Test
	public void quantityParserTakesTheLastNumberOrNumberWithUnitAsTheAmount() {
		// Each row holds the input, the expected text and the expected amount. A number at the
		// start or the end, alone or joined to a unit, is the amount, so "milk 500 g" gives 500g
		// and ".5 l milk" gives 0.5l. A number with a leading zero, such as 07 or 05kg, and a unit
		// without a number stay in the text. With two numbers the last wins, so "12 eggs 6" keeps
		// 12 in the text.
		String[][] cases = { { "2 milk", "milk", "2" }, { "milk 500 g", "milk", "500g" }, { "2kg flour", "flour", "2kg" },
				{ ".5 l milk", "milk", "0.5l" }, { "12 eggs 6", "12 eggs", "6" }, { "07 eggs", "07 eggs", "" },
				{ "milk g", "milk g", "" }, { "05kg rice", "05kg rice", "" }, { "  tea  ", "tea", "" }, { " ", "", "" } };
		for (String[] c : cases) {
			QuantityParser.ParsedQuantity parsed = QuantityParser.parse(c[0]);
			assertEquals(c[0], c[1], parsed.text);
			assertEquals(c[0], c[2], parsed.amount);
			// lastAmount is a static set by the latest parse call, so it must match each result in
			// turn.
			assertEquals(c[0], c[2], QuantityParser.lastAmount);
		}
		// words holds the text's words once the amount is taken out.
		assertEquals("[12, eggs]", QuantityParser.parse("12 eggs 6").words.toString());
	}

	@Test
	public void listOrderIsImportantFirstThenWeightSortIsByNameAndAddingRevivesADeletedItem() {
		// Built without the UI, with list id 1 and local ids 1 to 3. The second argument of
		// addOrMergeItem is the purchased flag and the third is important, so only milk (i == 2)
		// is important.
		GroceryList list = new GroceryList(1);
		String[] names = { "pears", "Apples", "milk" };
		for (int i = 0; i < names.length; i++)
			list.addOrMergeItem(new Item(i + 1, names[i], "", list.nextWeight(), 1, 10 + i), false, i == 2);
		assertEquals("[milk, pears, Apples]", names(list).toString()); // important first, then by weight
		// sortItems orders the items that are not important by name, so Apples comes before pears,
		// and the important milk stays first.
		list.sortItems();
		assertEquals("[milk, Apples, pears]", names(list).toString()); // important first, then by name
		list.deleteActiveItemByLocalId(2); // Apples
		// Adding "apples" under the new id 9 finds the deleted Apples by name despite the
		// different case. It revives that item under its old local id 2 with the new name,
		// quantity and purchased flag, instead of adding a fourth item.
		list.addOrMergeItem(new Item(9, "apples", "3", list.nextWeight(), 1, 11), true, false);
		Item revived = list.findItemByLocalId(2);
		assertFalse(revived.isDeleted());
		assertEquals("apples", revived.getName());
		assertEquals("3", revived.getQuantity());
		assertTrue(revived.isPurchased());
		assertEquals(3, list.getItems().size());
		// The revived item takes the new weight from nextWeight, so it sorts last.
		assertEquals("[milk, pears, apples]", names(list).toString()); // revived at the end
	}

	@Test
	public void mergingAListAddsItsNewItemsAsCopiesAndUpdatesTheItemsBothHave() {
		// Ids come from this ListData, so the two lists get ids 1 and 2 and the items get 1 to 3,
		// which leaves 4 for the copy made by the merge.
		ListData data = new ListData();
		GroceryList target = new GroceryList(data.generateListId()), other = new GroceryList(data.generateListId());
		data.addList(target);
		data.addList(other);
		target.addOrMergeItem(new Item(data.generateItemId(), "Milk", "1", 1, target.getLocalID(), 1), false, false);
		other.addOrMergeItem(new Item(data.generateItemId(), "Milk", "2", 1, other.getLocalID(), 1), true, false);
		other.addOrMergeItem(new Item(data.generateItemId(), "Bread", "", 2, other.getLocalID(), 2), false, true);
		// The merge is given only the source list's id, and the items land on this open list.
		AppState.openList = target;
		// Milk is on both lists, so only Bread counts as new, and the shared Milk takes the other
		// list's quantity 2 and purchased flag.
		assertEquals(1, data.mergeListItems(other.getLocalID())); // one new item
		assertEquals("[Bread, Milk]", names(target).toString()); // the important one on top
		Item milk = target.getActiveItems().get(1), bread = target.getActiveItems().get(0);
		assertEquals("2", milk.getQuantity());
		assertTrue(milk.isPurchased());
		assertTrue(bread.isImportant());
		assertEquals(target.getLocalID(), bread.getListId());
		assertEquals(4, bread.getLocalId()); // a copy with an id of its own
		// The source list keeps both of its items.
		assertEquals(2, other.getActiveItems().size());
	}
}
