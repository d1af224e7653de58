/*
 * Runs the app on an extra-large landscape screen and checks how home, the open list and the side
 * panel for adding items are laid out, and that rotations rebuild the screens while keeping their
 * state. Lists are written to disk through ListsTest.saved or ListDataSaver before AppHarness
 * starts, and list-menu actions go through ListsTest.menu. The assertions read the static
 * DisplaySettings.viewMode and layoutMode and FeatureFlags.editMode, so each check comes after
 * later or settle has let the layout finish. Some tests override the screen qualifiers or change
 * them at run time before a configuration change.
 */
package com.drabevik.kaiju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.res.Configuration;
import android.view.View;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.ListDataSaver;
import app.suggest.store.DataStore;
import app.ui.grocery.GroceryListScreen;
import app.ui.grocery.ItemListScreen;
import app.ui.MainLayout;
import com.drabevik.kaiju.data.ListData;

/** Issue 5, jobs 2 and 11: lists on a tablet, side by side, and a rotation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabletTest {

	@Test
	public void homeAndTheListShowSideBySideAndPlusOpensAddItemsInTheSidePanel() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		MainLayout layout = activity.mainLayout;
		// At start this screen shows viewMode 6 with the first list already open beside home.
		assertEquals(6, DisplaySettings.viewMode);
		assertSame(DataStore.getInstance().listData.getLists().get(0), activity.listPanel.list);
		// The first layer ends where the second begins or before it, so the two are side by side
		// and do not overlap.
		assertTrue(layout.getContentLayerOneContainer().getRight() <= layout.getContentLayerTwoContainer().getLeft());
		assertEquals(View.VISIBLE, layout.getContentLayerOneContainer().getVisibility());
		assertEquals(View.VISIBLE, layout.getContentLayerTwoContainer().getVisibility());
		assertNotNull(activity.startPanel.headerView);
		ListsTest.tapAndWait(activity.listPanel.toolbar.addButton);
		// The plus button moves to viewMode 7, with the add-items container placed in the side
		// panel's content container.
		assertEquals(7, DisplaySettings.viewMode);
		assertNotNull(activity.sidePanel);
		assertSame(activity.sidePanel.contentContainer, activity.addItemsScreen.container);
		app.back();
		AppHarness.later(500);
		// Going back returns to viewMode 6 and leaves the third layer with no children.
		assertEquals(6, DisplaySettings.viewMode);
		assertEquals(0, layout.getContentLayerThreeContainer().getChildCount());
	}

	@Test
	public void addListInTheListMenuMakesNewListNAndTheHomeListShowsIt() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		ListsTest.menu(app, "Add list");
		AppHarness.later(500);
		// One list exists at start, so the new one is named "New list 2" with colour 1 and opens
		// in edit mode, giving two rows on home.
		assertEquals("New list 2", activity.listPanel.list.getName());
		assertEquals(1, activity.listPanel.list.getColor());
		assertTrue(FeatureFlags.editMode);
		assertEquals(2, activity.startPanel.listView.getChildCount());
	}

	@Test
	public void aRotationRebuildsHomeAndTheListAndTheOpenEditorStaysOpen() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		ListsTest.menu(app, "Edit list");
		// The typed name is not confirmed before the rotation.
		activity.listPanel.toolbar.getListEditor().editorView.setText("Party");
		GroceryListScreen home = activity.startPanel;
		ItemListScreen list = activity.listPanel;
		// The qualifiers change first so that the recreated views pick up portrait resources, and
		// then the configuration change is delivered with portrait orientation.
		RuntimeEnvironment.setQualifiers("+port");
		Configuration portrait = new Configuration(activity.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		app.controller.configurationChange(portrait);
		AppHarness.later(300);
		assertEquals(0, DisplaySettings.layoutMode);
		assertEquals(6, DisplaySettings.viewMode);
		// Both screens are new objects after the rotation.
		assertNotSame(home, activity.startPanel);
		assertNotSame(list, activity.listPanel);
		// The unconfirmed name still reaches the stored list, and the editor stays visible with
		// the same text.
		assertEquals("Party", DataStore.getInstance().listData.getLists().get(0).getName());
		assertTrue(FeatureFlags.editMode);
		assertEquals(View.VISIBLE, activity.listPanel.toolbar.getListEditor().editorView.getVisibility());
		assertEquals("Party", activity.listPanel.toolbar.getListEditor().editorView.getText().toString());
	}

	@Test
	public void deleteListRemovesItsRowFromHomeAndOpensTheListThatTakesItsPlace() throws Exception {
		// Three lists with their colours are saved, and the open first list is deleted, leaving
		// two rows with Party opened in its place.
		ListsTest.saved("Weekly", 0, "Party", 3, "Tools", 5);
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		ListsTest.menu(app, "Delete list");
		app.tap("OK");
		AppHarness.later(1000);
		assertEquals(2, activity.startPanel.listView.getChildCount());
		assertEquals("Party", activity.listPanel.list.getName());
		assertEquals(6, DisplaySettings.viewMode);
	}

	@Test
	public void deleteListWithHomeScrolledDownOpensTheListThatTakesItsPlace() throws Exception {
		Object[] lists = new Object[60];
		// The array alternates a name and a colour, which gives 30 lists named "List 0" to "List
		// 29", all with colour 0.
		for (int i = 0; i < 60; i += 2) {
			lists[i] = "List " + i / 2;
			lists[i + 1] = 0;
		}
		ListsTest.saved(lists);
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		// Home is scrolled to row 15 and row 20 is then opened, so the deleted list sits below the
		// top of the visible rows.
		activity.startPanel.listView.setSelection(15);
		AppHarness.settle();
		activity.startPanel.listView.performItemClick(null, 20, 0);
		AppHarness.later(500);
		ListsTest.menu(app, "Delete list");
		app.tap("OK");
		AppHarness.later(1000);
		// Deleting "List 20" opens the list that follows it, "List 21".
		assertEquals("List 21", activity.listPanel.list.getName());
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void withNoListsATurnToLandscapeShowsTheEmptyHome() throws Exception {
		// An empty ListData is written to the "listdata" file before start, so the app starts with
		// no lists.
		ListDataSaver.write(new ListData(), new File(RuntimeEnvironment.getApplication().getFilesDir(), "listdata"));
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		RuntimeEnvironment.setQualifiers("+land");
		// This is the portrait-to-landscape turn, with the qualifiers changed just before it.
		app.controller.configurationChange();
		AppHarness.later(300);
		assertEquals(6, DisplaySettings.viewMode);
		assertEquals(0, activity.startPanel.listView.getChildCount());
	}

	@Test
	@Config(qualifiers = "w420dp-h700dp-large-port")
	public void onASmallTabletARotationMovesAddItemsIntoTheSidePanelWithWhatWasTyped() throws Exception {
		AppHarness app = new AppHarness();
		MainActivity activity = app.start(null);
		assertEquals(2, DisplaySettings.viewMode); // 40 % of the short side is too narrow for the split
		app.openList(0);
		ListsTest.tapAndWait(activity.listPanel.toolbar.addButton);
		// On this smaller screen, add items opens as viewMode 4 over the list.
		assertEquals(4, DisplaySettings.viewMode);
		activity.addItemsScreen.searchField.setText("2 milk");
		RuntimeEnvironment.setQualifiers("+land");
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		app.controller.configurationChange(landscape);
		AppHarness.later(500);
		assertEquals(7, DisplaySettings.viewMode);
		assertSame(activity.sidePanel.contentContainer, activity.addItemsScreen.container);
		// After the turn to landscape it moves into the side panel as viewMode 7, and the typed "2
		// milk" is kept.
		assertEquals("2 milk", activity.addItemsScreen.searchField.getText().toString());
	}
}
