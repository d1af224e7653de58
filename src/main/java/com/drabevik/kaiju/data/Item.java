/*
 * Represents one list entry: ids for itself, its list and its suggestion, a remote id, a weight
 * for position, a quantity string and purchased/important/deleted flags. It also carries a
 * ChangeFlags record. toJson turns it into a compact JSON object, encrypting name and quantity
 * with a key supplied by the owning list. compareTo orders important entries before normal ones,
 * then by ascending weight.
 */
package com.drabevik.kaiju.data;

import com.drabevik.kaiju.AppState;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Comparable, Serializable
{
	private static final long serialVersionUID = 10L;
	private int localId, listId, suggestionId, remoteId, weight;
	private String quantity, name;
	private boolean purchased, important, deleted;
	/**
	 * Created once per item. getChangeFlags returns this same instance, so callers set flags on it
	 * directly.
	 */
	private ChangeFlags changeFlags;
	
	/* Constructor */
	public Item(int localId, String name, String quantity, int weight, int listId, int suggestionId) {
		this.localId = localId;
		this.name = name;
		this.quantity = quantity;
		this.weight = weight;
		this.listId = listId;
		this.suggestionId = suggestionId;
		purchased = deleted = important = false;
		// -1 means no remote id has been assigned; toJson then omits liRID.
		remoteId = -1;
		changeFlags = new ChangeFlags();
	}
	
	
	//Getters
	public ChangeFlags getChangeFlags() { return changeFlags; }
	
	public int getListId() { return listId; }
	public int getLocalId() { return localId; }
	public String getName() { return name; }
	public String getQuantity() { return quantity; }
	public int getRemoteId() { return remoteId; }
	public int getSuggestionId() { return suggestionId; }
	public int getWeight() { return weight; }
	
	public boolean isDeleted() { return deleted; }
	public boolean isImportant() { return important; }
	public boolean isPurchased() { return purchased; }
	
	
	//Setters
	public void setDeleted(boolean deleted) { this.deleted = deleted; }
	public void setImportant(boolean important) { this.important = important; }
	public void setName(String name) { this.name = name; }
	public void setPurchased(boolean purchased) { this.purchased = purchased; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public void setRemoteId(int remoteId) { this.remoteId = remoteId; }
	public void setSuggestionId(int suggestionId) { this.suggestionId = suggestionId; }
	public void setWeight(int weight) { this.weight = weight; }
	
	/**
	 * Always writes liID, n and w. liRID, q, d, b and i appear only when set, and the flags are
	 * written as 1 because each ternary runs only inside its true branch. Example: a purchased
	 * item with empty quantity yields liID, n, w and b:1. On JSONException the partial object is
	 * returned.
	 */
	public JSONObject toJson(String decryptionKey)
	{
		JSONObject object = new JSONObject();
		
		try
		{
			object.put("liID", localId);
			object.put("n", AppState.encrypt(decryptionKey, name));
			object.put("w", weight);
			
			if (remoteId != -1)
				object.put("liRID", remoteId);
			
			// quantity must be non-null here, or equals throws.
			if (!quantity.equals(""))
				object.put("q", AppState.encrypt(decryptionKey, quantity));
			
			if (deleted)
				object.put("d", (deleted) ? 1 : 0);
			
			if (purchased)
				object.put("b", (purchased) ? 1 : 0);
			
			if (important)
				object.put("i", (important) ? 1 : 0);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return object;
	}
	
	//Comparable
	@Override
	public int compareTo(Object another) {
		Item anotherItem = (Item) another;
		
		if((important && anotherItem.important) || (!important && !anotherItem.important)) {
			if(weight <= anotherItem.weight) {
				if(weight < anotherItem.weight)
					return -1;
				else return 0;
			}
			else return 1;
		}
		
		if(important) return -1;
		return 1;
	}
}
