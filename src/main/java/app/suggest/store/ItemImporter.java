/*
 * Applies list data from the server to local lists. syncList is the entry point: under a
 * class-wide lock it finds the list by remote id and then builds it, resets it or merges it item
 * by item. Names and quantities arrive encrypted and are decrypted with the list's key. Imported
 * items are linked to a suggestion. JSON errors are printed and swallowed, so callers see no
 * exception.
 */
package app.suggest.store;

import android.content.Context;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.ListData;
import com.drabevik.kaiju.data.Suggestion;
import com.drabevik.kaiju.data.SuggestionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notify.FeatureFlags;

public class ItemImporter {
	/**
	 * When a field is absent, quantity defaults to empty and b, i and d default to 0. n and w are
	 * required, so a missing one throws and the item is skipped. The new item gets a fresh local
	 * id, is added or merged with its flags, and is deleted straight away when d is 1.
	 */
	public static void addItemFromJson(JSONObject listItemObj, int remoteId, GroceryList list, ListData listData, SuggestionData suggestionData) {
		try {
			String itemName = AppState.decrypt(list.getDecryptionKey(), listItemObj.getString("n"));
			
			String quantity = "";
			if (listItemObj.has("q"))
				quantity = AppState.decrypt(list.getDecryptionKey(), listItemObj.getString("q"));
			
			int weight = listItemObj.getInt("w");
			
			int bought = 0;
			if (listItemObj.has("b"))
				bought = listItemObj.getInt("b");
			
			int important = 0;
			if (listItemObj.has("i"))
				important = listItemObj.getInt("i");
			
			int delete = 0;
			if (listItemObj.has("d"))
				delete = listItemObj.getInt("d");
			
			Item item = new Item(listData.generateItemId(), itemName, quantity, weight, list.getLocalID(), 0);
			item.setRemoteId(remoteId);
			updateSuggestion(item, suggestionData);
			
			list.addOrMergeItem(item, bought == 1, important == 1);
			
			if (delete == 1)
				list.deleteActiveItemByLocalId(item.getLocalId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the list to an unshared state: version 0, no remote id, one person, an empty key,
	 * and no remote ids on its items.
	 */
	public static void resetList(int listID) {
		ListData listData = DataStore.getInstance().listData;
		GroceryList list = listData.getListByRemoteId(listID);
		if (list != null) {
			// Reset list to clean state
			list.setVersion(0);
			list.setRemoteID(-1);
			list.setPeopleCount(1);
			list.setDecryptionKey("");
			
			// Clear out remote IDs
			for (Item item : list.getItems())
				item.setRemoteId(-1);
		}
	}
	
	/**
	 * Does nothing unless the scheduler holds a non-empty key for this remote id. li holds a JSON
	 * array encoded as a string, so it is parsed a second time. After the list is added, its
	 * scheduler entry is removed and a connected watch receives the whole list.
	 */
	public static void createListFromJson(JSONObject jList, int listID, ListData listData, SuggestionData suggestionData, Context context) {
		try {
			String decryptionKey = SyncController.getInstance().schedulerData.getDecryptionKey(listID);
			if (!decryptionKey.equals("")) {
				String name = AppState.decrypt(decryptionKey, jList.getString("ln"));
				int color = jList.getInt("lc");
				int version = jList.getInt("v");
				int people = jList.getInt("pc");
				
				GroceryList list = new GroceryList(listData.generateListId());
				list.setRemoteID(listID);
				list.setVersion(version);
				list.setPeopleCount(people);
				list.setName(name);
				list.setColor(color);
				list.setDecryptionKey(decryptionKey);
				
				if (jList.has("li")) {
					JSONArray items = new JSONArray(jList.getString("li"));
					for (int k = 0; k < items.length();k++) {
						JSONObject listItemObj = items.getJSONObject(k);
						int remoteId = listItemObj.getInt("liRID");
						addItemFromJson(listItemObj, remoteId, list, listData, suggestionData);
					}
				}
				
				listData.addList(list);
				SyncController.getInstance().schedulerData.removeByRemoteId(list.getRemoteID());
				if (context instanceof MainActivity && FeatureFlags.watchConnected) {
					WatchListener watch = ((MainActivity)context).watchListener;
					if (watch != null)
						watch.sendListUpdate(list, true, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches by name. A deleted match is marked used again, and a missing one is created as a
	 * user-made suggestion with a new id, so the item always ends up with a suggestion id.
	 */
	public static void updateSuggestion(Item item, SuggestionData suggestionData) {
		Suggestion libSuggestion = suggestionData.findByName(item.getName());
		if (libSuggestion != null) {
			if (libSuggestion.isDeleted())
				suggestionData.markUsed(libSuggestion.getLocalId());
			item.setSuggestionId(libSuggestion.getLocalId());
		} else {
			libSuggestion = new Suggestion(suggestionData.allocateUserMadeId(), item.getName(), true, false, 0);
			item.setSuggestionId(libSuggestion.getLocalId());
			suggestionData.add(libSuggestion);
		}
	}
	
	/**
	 * A remote id unknown locally creates the list. Version 0 with one person resets it, and a
	 * positive version merges it. Version 0 with more people, or a negative version, leaves it as
	 * it is. Returns true only when the merge renumbered items and the context is not a
	 * MainActivity.
	 */
	public static boolean syncList(Context context, JSONObject jLst, boolean updatePending, boolean fromUpdate) {
		boolean sortRequired = false;
		// Locks on the class so concurrent sync calls cannot interleave changes to the shared list
		// and suggestion data.
		synchronized(ItemImporter.class) {
			ListData listData = DataStore.getInstance().listData;
			SuggestionData suggestionData = DataStore.getInstance().suggestionData;
			
			try {
				int listId = jLst.getInt("lID");
				GroceryList list = listData.getListByRemoteId(listId);
				if (list == null) {
					createListFromJson(jLst, listId, listData, suggestionData, context);
				} else {
					int remoteVersionReported = jLst.getInt("v");
					int remotePeopleCount = 1;
					if (jLst.has("pc"))
						remotePeopleCount = jLst.getInt("pc");
					
					if (remoteVersionReported == 0 && remotePeopleCount == 1)
						resetList(listId);
					else if (remoteVersionReported > 0) {
						sortRequired = mergeList(context, jLst, list, listData, suggestionData, updatePending, fromUpdate);
					}
				}
				DataStore.getInstance().notifyUiUpdate();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sortRequired;
	}
	
	/**
	 * Copies server ids onto an existing local list: the list's remote id, and each item's remote
	 * id found by its local liID. The people count goes back to 1, and the version comes from v or
	 * is 1 when v is absent.
	 */
	public static void applyListHeader(JSONObject jLst, GroceryList list) {
		try {
			list.setRemoteID(jLst.getInt("lID"));
			list.setPeopleCount(1);
			if (jLst.has("v"))
				list.setVersion(jLst.getInt("v"));
			else
				list.setVersion(1);
			
			if (jLst.has("li")) {
				JSONArray items = new JSONArray(jLst.getString("li"));
				for (int k = 0;k < items.length();k++) {
					JSONObject listItemObj = items.getJSONObject(k);
					
					int localItemId = listItemObj.getInt("liID");
					int remoteItemId = listItemObj.getInt("liRID");
					Item item = list.findItemByLocalId(localItemId);
					item.setRemoteId(remoteItemId);
				}
			}
			DataStore.getInstance().notifyUiUpdate();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites the list header, then merges each listed item. With updatePending, all change
	 * flags are cleared first, so server values replace every local edit. Any exception makes it
	 * return false.
	 */
	public static boolean mergeList(Context context, JSONObject jLst, GroceryList list, ListData listData, SuggestionData suggestionData, boolean updatePending, boolean fromUpdate) {
		try {
			list.setName(AppState.decrypt(list.getDecryptionKey(), jLst.getString("ln")));
			list.setColor(jLst.getInt("lc"));
			list.setVersion(jLst.getInt("v"));
			list.setPeopleCount(jLst.has("pc") ? jLst.getInt("pc") : 1);
			
			if (updatePending) {
				for (Item item : list.getItems())
					item.getChangeFlags().reset();
			}
			
			if (jLst.has("li")) {
				JSONArray itemArray = new JSONArray(jLst.getString("li"));
				for (int i = 0; i < itemArray.length(); i++) {
					JSONObject jItem = itemArray.getJSONObject(i);
					
					int remoteId = jItem.getInt("liRID");
					String name = AppState.decrypt(list.getDecryptionKey(), jItem.getString("n"));
					
					Item item = list.findItemByRemoteId(remoteId);
					// An unsynced local item with the same name takes over the remote id
					Item nameItem = list.findItemByName(name);
					if (nameItem != null && nameItem.getRemoteId() == -1) {
						nameItem.setRemoteId(remoteId);
						item = nameItem;
					}
					
					// An item with no remote-id or name match is new and is imported like one from
					// a fresh list.
					if (item != null)
						mergeItem(jItem, list, item, suggestionData, fromUpdate);
					else
						addItemFromJson(jItem, remoteId, list, listData, suggestionData);
				}
				
				list.sortAllItems();
				boolean reorderOccurred = list.renumberItems();
				// Renumbering changed positions, so the new order has to reach the server. After
				// an update it syncs at once; otherwise it only marks the scheduler out of sync.
				if (reorderOccurred) {
					if (context instanceof MainActivity) {
						if (fromUpdate)
							SyncController.getInstance().syncWhenOnline((MainActivity)context);
						else 
							SyncController.getInstance().schedulerData.setOutOfSync(true);
					} else 
						return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Each field is taken from the server only if the local item has no pending change to it. With
	 * fromUpdate, a missing field keeps the local value. Without it, a missing q clears the
	 * quantity and a missing b or i means false.
	 */
	public static void mergeItem(JSONObject jItem, GroceryList list, Item item, SuggestionData suggestionData, boolean fromUpdate) {
		try {
			if (!item.getChangeFlags().isNameChanged())
				item.setName(AppState.decrypt(list.getDecryptionKey(), jItem.getString("n")));
			
			if (!item.getChangeFlags().isQuantityChanged()) {
				if (fromUpdate) {
					if (jItem.has("q"))
						item.setQuantity(AppState.decrypt(list.getDecryptionKey(), jItem.getString("q")));
				} else {
					item.setQuantity((jItem.has("q")) ? AppState.decrypt(list.getDecryptionKey(), jItem.getString("q")) : "");
				}
			}
			
			if (!item.getChangeFlags().isWeightChanged())
				item.setWeight(jItem.getInt("w"));
			
			if (!item.getChangeFlags().isPurchaseChanged()) {
				if (fromUpdate) {
					if (jItem.has("b"))
						item.setPurchased(jItem.getInt("b") == 1);
				} else {
					int bought = 0;
					if (jItem.has("b"))
						bought = jItem.getInt("b");
					
					item.setPurchased(bought == 1);
				}
			}
			
			if (!item.getChangeFlags().isImportantChanged()) {
				if (fromUpdate) {
					if (jItem.has("i"))
						item.setImportant(jItem.getInt("i") == 1);
				} else {
					int important = 0;
					if (jItem.has("i"))
						important = jItem.getInt("i");
					
					item.setImportant(important == 1);
				}
			}
			
			// Deletion works the same in both modes: a d of 1 deletes the item, and anything else
			// reactivates it.
			if (!item.getChangeFlags().isDeletedChanged()) {
				int delete = 0;
				if (jItem.has("d"))
					delete = jItem.getInt("d");
				
				if (delete == 1)
					list.deleteActiveItemByLocalId(item.getLocalId());
				else
					list.reactivateItem(item.getLocalId());
			}
			
			// Only items that are not deleted are linked to a suggestion, so a deleted entry does
			// not mark a deleted suggestion as used.
			if (!item.isDeleted())
				updateSuggestion(item, suggestionData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes only the people count, and only for a list already known locally.
	 */
	public static void updateStatusCount(JSONObject obj) {
		try {
			int listId = obj.getInt("lID");
			GroceryList list = DataStore.getInstance().listData.getListByRemoteId(listId);
			if (list != null) {
				list.setPeopleCount(obj.getInt("pc"));
				DataStore.getInstance().notifyUiUpdate();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
