/*
 * Owns every GroceryList together with counters that hand out list and item ids. The counters
 * start at 1 and post-increment, so an instance never reuses an id. Lookups are linear scans over
 * lists, whose order is user-controlled through swapLists and feeds getNextColor. toJsonArray
 * exports only synced lists. mergeListItems copies another list's active items into
 * AppState.openList.
 */
package com.drabevik.kaiju.data;

import android.content.Context;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class ListData implements Serializable
{
	private static final long serialVersionUID = 10L;
	private ArrayList<GroceryList> lists;
	/**
	 * generateListId and generateItemId return the current value, then increment it.
	 */
	private int nextListId;
	private int nextItemId;
	
	/* Constructor */
	public ListData() {
		lists = new ArrayList<GroceryList>();
		nextListId = 1;
		nextItemId = 1;
	}
	
	/**
	 * Uses up one list id and names the list from string resources.
	 */
	public void addDefaultList(Context context)
	{
		GroceryList list = new GroceryList(generateListId());
		list.setName(context.getString(R.string.default_list_name));
		list.setColor(0);
		list.sortAllItems();
		lists.add(list);
	}
	
	/* Adders */
	public void addList(GroceryList list) {
		lists.add(list);
	}
	

	public boolean hasSyncedList() {
		boolean hasSyncedList = false;
		
		for (GroceryList list:lists)
		{
			if (list.isSynced())
			{
				hasSyncedList = true;
				break;
			}
		}
		
		return hasSyncedList;
	}
	
	/**
	 * Removes the first list with that local id; does nothing if none matches.
	 */
	public void removeListById(int listId)
	{
		GroceryList foundList = null;
		
		for (GroceryList list:lists)
		{
			if (list.getLocalID() == listId)
			{
				foundList = list;
				break;
			}
		}
		
		if (foundList != null)
			lists.remove(foundList);
	}
	
	//Operations
	public int generateItemId() {
		return nextItemId++;
	}
	
	public int generateListId() {
		return nextListId++;
	}
	
	/**
	 * Covers every list's full items, so deleted items are included.
	 */
	public ArrayList<Item> getItemsBySuggestionId(int id)
	{
		ArrayList<Item> items = new ArrayList<Item>();
		
		for (GroceryList list:lists)
			for (Item item:list.getItems())
				if (item.getSuggestionId() == id)
					items.add(item);
		
		return items;
	}
	
	/**
	 * A list is added at most once, in lists order, when any active item matches any suggestion's
	 * local id.
	 */
	public ArrayList<GroceryList> getListsForSuggestions(ArrayList<Suggestion> suggestions) {
		ArrayList<GroceryList> containingLists = new ArrayList<GroceryList>();

		for (GroceryList list:lists) {
			for (Suggestion suggest : suggestions) {
				if (list.findActiveItemBySuggestionId(suggest.getLocalId()) != null)
					if (!containingLists.contains(list))
						containingLists.add(list);
			}
		}
		
		return containingLists;
	}
	
	//Retrieval
	public GroceryList getListByLocalId(int id)
	{
		GroceryList foundList = null;
		
		for (GroceryList list:lists)
		{
			if (list.getLocalID() == id)
			{
				foundList = list;
				break;
			}
		}
		
		return foundList;
	}
	
	/**
	 * Because isSynced is checked, an id of -1 never matches an unsynced list and returns null.
	 */
	public GroceryList getListByRemoteId(int id)
	{
		GroceryList foundList = null;
		
		for (GroceryList list:lists)
		{
			if (list.isSynced() && list.getRemoteID() == id)
			{
				foundList = list;
				break;
			}
		}
		
		return foundList;
	}
	
	//Getters
	public ArrayList<GroceryList> getLists() { return lists; }
	
	// Picks the color following the one of the last list
	public int getNextColor()
	{
		int color = 0;
		
		if (lists.size() > 0)
		{
			// The colour advances from 0 through 5. A last colour of 5, or any value outside 0..4,
			// gives 0, as does an empty collection.
			int lastColor = lists.get(lists.size() - 1).getColor();
			
			if (lastColor == 0)
				color = 1;
			else if (lastColor == 1)
				color = 2;
			else if (lastColor == 2)
				color = 3;
			else if (lastColor == 3)
				color = 4;
			else if (lastColor == 4)
				color = 5;
		}
		
		return color;
	}
	
	//Merging
	public int countSyncedLists()
	{
		int count = 0;
		
		for (GroceryList list:lists)
		{
			if (list.isSynced())
				count++;
		}
		
		return count;
	}

	public boolean hasItemWithSuggestion(int localId)
	{
		boolean hasItem = false;
		
		for (GroceryList list:lists)
		{
			if (list.findActiveItemBySuggestionId(localId) != null)
			{
				hasItem = true;
				break;
			}
		}
		
		return hasItem;
	}
	
	/**
	 * For each active item in the source list: if the target has an undeleted item with the exact
	 * same name, that item takes the source's quantity, purchased and important values. Otherwise
	 * a new Item with a fresh id and the next weight is passed to addOrMergeItem, which may
	 * instead revive a deleted item with the same suggestion id. Important items are moved to the
	 * top. Returns the number of items added; updates are not counted. The loop keeps the last
	 * list matching the id.
	 */
	public int mergeListItems(int localIdToMerge)
	{
		// The target list comes from AppState.openList; both loops below read it through this reference.
		GroceryList listToMergeWith = AppState.openList;
		int mergeCount = 0;
		GroceryList listToMerge = null;
		
		for (GroceryList list:lists)
		{
			if (list.getLocalID() == localIdToMerge)
			{
				listToMerge = list;
			}
		}
		
		for (Item toMergeItem:listToMerge.getActiveItems())
		{
			String name = toMergeItem.getName();
			boolean hasItem = false;
			
			for (Item currentItem:AppState.openList.getActiveItems())
			{
				if (name.equals(currentItem.getName()) && !currentItem.isDeleted())
				{
					hasItem = true;
					break;
				}
			}
			
			if (!hasItem)
			{
				Item mergedItem = new Item(generateItemId(), toMergeItem.getName(), toMergeItem.getQuantity(), listToMergeWith.nextWeight(), listToMergeWith.getLocalID(), toMergeItem.getSuggestionId());
				listToMergeWith.addOrMergeItem(mergedItem, toMergeItem.isPurchased(), toMergeItem.isImportant());
				
				if (mergedItem.isImportant())
					listToMergeWith.moveItemToTop(mergedItem);
				
				mergeCount++;
			}
			else {
				// Looked up again by case-insensitive name; the null check skips the update when
				// no match comes back.
				Item mergingItem = listToMergeWith.findActiveItemByName(toMergeItem.getName());
				
				if (mergingItem != null) {
					mergingItem.setQuantity(toMergeItem.getQuantity());
					mergingItem.setPurchased(toMergeItem.isPurchased());
					mergingItem.setImportant(toMergeItem.isImportant());
					
					if (toMergeItem.isImportant()) {
						listToMergeWith.moveItemToTop(mergingItem);
					}
				}
			}
		}
		
		return mergeCount;
	}

	/**
	 * Unsynced lists are left out, and each synced list is serialized through GroceryList.toJson.
	 */
	public JSONArray toJsonArray()
	{
		JSONArray array = new JSONArray();
		
		for (GroceryList list:lists)
			if (list.isSynced())
				array.put(list.toJson());
		
		return array;
	}

	/**
	 * Positions index into lists; Collections.swap throws IndexOutOfBoundsException for
	 * out-of-range positions.
	 */
	public void swapLists(int firstPosition, int secondPosition) {
		Collections.swap(lists, firstPosition, secondPosition);
	}
}
