/*
 * Models one named, coloured shopping list of Items, kept in two collections that share the same
 * objects. items holds every item, including those flagged deleted. activeItems holds only the
 * undeleted ones. Deleting therefore sets the flag and drops the item from activeItems only. Item
 * weights fix display order: the move methods open a gap with incrementWeightsFrom, set the moved
 * item's weight, then call renumberItems to sort and compact weights back to 1..n. remoteID -1
 * marks an unsynced list. toJson encrypts the name and every item with the per-list decryptionKey.
 */
package com.drabevik.kaiju.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.drabevik.kaiju.AppState;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroceryList implements Serializable
{
	private static final long serialVersionUID = 10L;
	private String name;
	private ArrayList<Item> items;
	/**
	 * Must stay a subset of items containing only undeleted entries. Every delete path sets the
	 * flag before removing the item from here.
	 */
	private ArrayList<Item> activeItems;
	private int color, localID;
	private int peopleCount;
	private int remoteID;
	private int version;
	/**
	 * generateDecryptionKey only fills this while it is still empty.
	 */
	private String decryptionKey = "";
	
	//Sorting Comparator for Items
	public static final Comparator<Item> ITEM_COMPARATOR = new Comparator<Item>() {
		@Override
		public int compare(Item object1, Item object2) {
			
			if ((object1.isImportant() && object2.isImportant()) || (!object1.isImportant() && !object2.isImportant())) {
				return (object1.getName().toLowerCase(Locale.getDefault())).
						compareTo(object2.getName().toLowerCase(Locale.getDefault()));
			}
			else if (object1.isImportant()) return -1;
			else return 1;
			
		}
	};

	
	/* Constructor */
	public GroceryList(int localID) {
		this.localID = localID;
		items = new ArrayList<Item>();
		activeItems = new ArrayList<Item>();
		color = 0;
		name = "New List";
		remoteID = -1;
		version = 0;
	}

	
	//Position
	public void moveAfterImportantItems(Item item) {
		if (!items.contains(item))
			return;
		
		int newWeight = 1;
		
		for (Item i : items) {
			if (!i.isImportant()) {
				break;
			}
			
			newWeight++;
		}
		
		incrementWeightsFrom(newWeight);
		item.setWeight(newWeight);
		renumberItems();
	}
	
	/**
	 * Only weights above afterItem's are shifted, so afterItem keeps its place. Example: afterItem
	 * w2 moves items at 3 and up to 4 and up, currentItem takes 3, then renumbering closes any
	 * gap.
	 */
	public void moveItemAfter(Item currentItem, Item afterItem) {
		if (!items.contains(currentItem) || !items.contains(afterItem))
			return;
		
		incrementWeightsFrom(afterItem.getWeight() + 1);
		currentItem.setWeight(afterItem.getWeight() + 1);
		renumberItems();
	}
	
	/**
	 * Sorts both lists with Item.compareTo (important first, then weight) and rewrites weights as
	 * 1..n in that order. Returns true if any weight differed. Equal weights keep their relative
	 * order because Collections.sort is stable.
	 */
	public final boolean renumberItems() {
		boolean wasAnyChangeMade = false;
		sortAllItems();
		int currentWeight = 1;
		
		for (Item i : items) {
			if (i.getWeight() != currentWeight) {
				i.setWeight(currentWeight);
				wasAnyChangeMade = true;
			}
			
			currentWeight++;
		}
		
		return wasAnyChangeMade;
	}
	
	/**
	 * When the item is not in the list, nothing is shifted but the list is still renumbered.
	 */
	public void moveItemToTop(Item item) {
		if (items.contains(item)) {
			incrementWeightsFrom(1);
			item.setWeight(1);
		}
		
		renumberItems();
	}
	
	//Data Checks
	public boolean hasAtLeastTwoNormalItems() {
		int count = 0;
		boolean trueFlag = false;
		
		// Counts only undeleted, non-important items and stops as soon as two are found.
		for(Item item : activeItems) {
			if(!item.isImportant())
				count++;

			if(count >= 2) {
				trueFlag = true;
				break;
			}
		}
		
		return trueFlag;
	}
	
	/**
	 * True once either two important or two normal active items have been seen.
	 */
	public boolean hasTwoOfAnyKind() {
		int countNormal = 0, countImportant = 0;
		boolean trueFlag = false;
		
		for(Item item : activeItems) {
			if (item.isImportant()) countImportant++;
			else countNormal++;

			if(countImportant >= 2 || countNormal >= 2) {
				trueFlag = true;
				break;
			}
		}
		
		return trueFlag;
	}
	
	
	//Data
	public void unpurchaseAll() {
		for(Item item : activeItems)
			item.setPurchased(false);
	}
	
	/**
	 * Only a deleted item with that id is revived. It is appended to activeItems unsorted;
	 * getActiveItems sorts on read.
	 */
	public void reactivateItem(int localId) {
		for (Item item : items) {
			if (item.getLocalId() == localId && item.isDeleted()) {
				item.setDeleted(false);
				activeItems.add(item);
				break;
			}
		}
	}
	
	
	//Setters
	public void setColor(int color) { this.color = color; }
	public void setDecryptionKey(String decryptionKey) { this.decryptionKey = decryptionKey; }
	public void setName(String name) { this.name = name; }
	public void setPeopleCount(int peopleCount) { this.peopleCount = peopleCount; }
	public void setRemoteID(int remoteID) { this.remoteID = remoteID; }
	public void setVersion(int version) { this.version = version; }
	
	
	//Merging/Sorting
	public void sortItems() {
		Collections.sort(items, ITEM_COMPARATOR);
		int currentWeight = 1;
		
		for (Item i : items) {
			if(i.getWeight() != currentWeight)
				i.setWeight(currentWeight);
			
			currentWeight++;
		}
		
		Collections.sort(activeItems);
	}
	
	/**
	 * Both lists hold the same Item objects, so sorting each by compareTo keeps their orders
	 * consistent.
	 */
	public void sortAllItems() {
		Collections.sort(activeItems);
		Collections.sort(items);
	}
	
	/**
	 * Writes name, colour and version, adds lID only when synced, and serializes every entry in
	 * items, deleted ones included. On JSONException the partially filled object is still
	 * returned.
	 */
	public JSONObject toJson()
	{
		JSONObject object = new JSONObject();
		
		try
		{
			object.put("ln", AppState.encrypt(decryptionKey, name));
			object.put("lc", color);
			object.put("v", version);
			
			if (remoteID != -1)
				object.put("lID", remoteID);
			
			JSONArray itemArray = new JSONArray();
			
			for (Item item : items)
				itemArray.put(item.toJson(decryptionKey));
			
			object.put("li", itemArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return object;
	}
	

	/**
	 * Searches only activeItems but then drops the first match from both lists entirely.
	 * removeActiveBySuggestionId, by contrast, keeps the item in items flagged deleted.
	 */
	public void removeBySuggestionId(int suggestionId)
	{
		Item foundItem = null;
		
		for (Item item:activeItems)
		{
			if (item.getSuggestionId() == suggestionId)
			{
				foundItem = item;
				break;
			}
		}
		
		if (foundItem != null)
		{
			items.remove(foundItem);
			activeItems.remove(foundItem);
		}
	}

	/**
	 * Leaves gaps or duplicate weights behind; callers follow it with renumberItems or set the
	 * moved item's weight.
	 */
	public final void incrementWeightsFrom(int beginningWeightToIncrement) {
		for (Item i : items) {
			if(i.getWeight() >= beginningWeightToIncrement)
				i.setWeight(i.getWeight() + 1);
		}
	}
	
	/**
	 * When a deleted item with the same suggestion id exists, that item is revived in place. It
	 * takes the new name, quantity and flags plus a weight after the current last one, and the
	 * passed item is discarded. Otherwise the passed item is appended with its own weight, and
	 * joins activeItems only if it is not deleted.
	 */
	public void addOrMergeItem(Item item, boolean addPurchased, boolean addImportant)
	{
		// We first want to check if there is a deleted item that matches the suggestion id.
		// If so, we will reactivate it.
		Item reactivatedItem = null;
		
		for (Item currentItem : items)
		{
			if (currentItem.getSuggestionId() == item.getSuggestionId() && currentItem.isDeleted())
			{
				reactivatedItem = currentItem;
				break;
			}
		}
		
		if (reactivatedItem == null)
		{
			item.setPurchased(addPurchased);
			item.setImportant(addImportant);
			items.add(item);
			
			if (!item.isDeleted())
				activeItems.add(item);
		}
		else {
			
			reactivatedItem.setName(item.getName());
			reactivatedItem.setDeleted(false);
			reactivatedItem.setPurchased(addPurchased);
			reactivatedItem.setImportant(addImportant);
			reactivatedItem.setQuantity(item.getQuantity());
			reactivatedItem.setWeight(nextWeight());
			activeItems.add(reactivatedItem);
		}
	}
	
	// Creates a random 16-character key when the list has none yet
	public void generateDecryptionKey() {
		if (decryptionKey.equals("")) {
			String alphabetString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
			StringBuilder builder = new StringBuilder();
		    // SecureRandom picks each index uniformly from the alphabet's 62 characters.
		    Random random = new SecureRandom();
		    
		    for(int i = 0; i < 16; i++)
		        builder.append(alphabetString.charAt(random.nextInt(alphabetString.length())));
		    
		    decryptionKey = builder.toString();
		}
	}
	
	/**
	 * The header is the name plus today's date in the device's date format. Each active item
	 * follows in its current activeItems order, e.g. "! Milk 2 ✔" for an important, purchased item
	 * with quantity "2".
	 */
	public String toShareText(Context context)
	{
		Date date = new Date();
		String shareText = name + " - " + DateFormat.getDateFormat(context).format(date) + "\n";
		
		for (Item a:activeItems) {
			if(a.isImportant())
				shareText = shareText + "\n" + "! " + a.getName();
			else shareText = shareText + "\n" + a.getName();
			
			if(!a.getQuantity().equals("")) shareText = shareText + " " + a.getQuantity();
			if (a.isPurchased()) shareText = shareText + " ✔";
		}

		return shareText;
	}
	
	/**
	 * Items stay in items flagged deleted; only the active view is emptied.
	 */
	public void deleteActiveItems() {
		for (Item item:activeItems) item.setDeleted(true);
		activeItems.clear();
	}
	
	public void deleteActiveItemByLocalId(int id)
	{
		int foundIndex = -1;
		
		for (Item item:activeItems)
		{
			if (item.getLocalId() == id)
			{
				item.setDeleted(true);
				// The index is taken inside the loop and removal happens after it, because
				// removing during the for-each would throw ConcurrentModificationException.
				foundIndex = activeItems.indexOf(item);
				break;
			}
		}
		
		if (foundIndex != -1)
			activeItems.remove(foundIndex);
	}
	
	/**
	 * Lists compare equal by localID alone, regardless of content.
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean equals = localID == ((GroceryList)o).localID;
		
		return equals;
	}

	/**
	 * Marks the item deleted but keeps it in items; returns false when no active item matches.
	 */
	public boolean removeActiveBySuggestionId(int id) {
		Item item = findActiveItemBySuggestionId(id);
		
		if (item != null) {
			item.setDeleted(true);
			activeItems.remove(item);
			return true;
		}
		
		return false;
	}
	
	public void removePurchasedItems()
	{
		ArrayList<Item> itemsToRemove = new ArrayList<Item>();
		
		// Purchased items are collected first and removed in a second pass to avoid modifying
		// activeItems while iterating over it.
		for (Item item:activeItems) {
			if (item.isPurchased()) {
				item.setDeleted(true);
				itemsToRemove.add(item);
			}
		}
		
		for (Item item:itemsToRemove) activeItems.remove(item);
	}
	
	/**
	 * After sorting, the last element's weight plus one. Example: weights renumbered to 1..4 give
	 * 5, and an empty list gives 1.
	 */
	public int nextWeight() {
		sortAllItems();
		
		if (items.isEmpty()) return 1;
		else return items.get(items.size() - 1).getWeight() + 1;
	}
	
	/**
	 * Compares case-insensitively in the default locale and ignores deleted items; the first match
	 * wins.
	 */
	public Item findActiveItemByName(String name)
	{
		Locale loc = Locale.getDefault();
		Item foundItem = null;
		
		for (Item item:activeItems)
		{
			if (item.getName().toLowerCase(loc).equals(name.toLowerCase(loc)))
			{
				foundItem = item;
				break;
			}
		}
		
		return foundItem;
	}
	
	//Getters
	public ArrayList<Item> getActiveItems() {
		sortAllItems();
		return activeItems;
	}
	public ArrayList<Item> getItems() { return items; }
	public int getColor() { return color; }
	public String getDecryptionKey() { return decryptionKey; }
	
	public Item findItemByLocalId(int localId) {
		Item item = null;
		
		for(Item i : items) {
			if (i.getLocalId() == localId) {
				item = i;
				break;
			}
		}
		
		return item;
	}
	
	/**
	 * Unlike findActiveItemByName, this match is case-sensitive and can return a deleted item.
	 */
	public Item findItemByName(String name) {
		Item item = null;
		
		for(Item i : items) {
			if (i.getName().equals(name)) {
				item = i;
				break;
			}
		}
		
		return item;
	}
	
	public Item findItemByRemoteId(int id) {
		Item item = null;
		
		for(Item i : items) {
			if (i.getRemoteId() == id) {
				item = i;
				break;
			}
		}
		
		return item;
	}
	
	public Item findActiveItemBySuggestionId(int suggestedId) {
		Item item = null;
		
		for(Item i : activeItems) {
			if (i.getSuggestionId() == suggestedId) {
				item = i;
				break;
			}
		}
		
		return item;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when there are no active items; otherwise returns the last
	 * one in the current order.
	 */
	public Item getLastActiveItem() { return activeItems.get(activeItems.size() - 1); }
	public int getLocalID() { return localID; }
	public String getName() { return name; }
	public int countPurchased()
	{
		int count = 0;
		
		for (Item item:activeItems)
			if (item.isPurchased())
				count++;
		
		return count;
	}
	
	public int getPeopleCount() { return peopleCount; }
	public int getRemoteID() { return remoteID; }
	public int getVersion() { return version; }
	public boolean isSynced() { return remoteID != -1; }
}
