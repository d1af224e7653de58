/*
 * Holds sync-scheduling state: an update-pending flag, an out-of-sync flag, a limit on synced
 * lists and a growing collection of (remote id, decryption key) pairs. Pairs are added one at a
 * time and looked up or removed by remote id through linear scans. getRemoteIds exports all stored
 * ids as JSON. isListLimitReached checks the limit against the synced-list count held by the
 * DataStore singleton.
 */
package com.drabevik.kaiju.data;

import app.suggest.store.DataStore;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class ConnectionSchedulerData implements Serializable
{
	private static final long serialVersionUID = 10L;
	private boolean shouldUpdate;
	private boolean outOfSync;
	/**
	 * addListData never checks for duplicates. The lookup methods return the first matching pair,
	 * while removeByRemoteId removes the last one.
	 */
	private ArrayList<NewListDataPair> newListsData;
	/**
	 * Values of 0 or below disable the limit, because isListLimitReached only tests it when it is
	 * greater than 0.
	 */
	private int listLimit;
	
	/**
	 * As a non-static inner class, each pair keeps a reference to its enclosing instance, so
	 * serializing a pair also serializes the outer object.
	 */
	public class NewListDataPair implements Serializable
	{
		private static final long serialVersionUID = 10L;
		public int remoteID;
		public String decryptionKey;
		
		public NewListDataPair(int remoteID, String decryptionKey) {
			this.remoteID = remoteID;
			this.decryptionKey = decryptionKey;
		}
	}
	

	/* Constructor */
	public ConnectionSchedulerData()
	{
		newListsData = new ArrayList<NewListDataPair>();
		shouldUpdate = false;
		outOfSync = false;
		listLimit = 0;
	}
	
	
	//Data
	public void addListData(int remoteID, String decryptionKey)
	{
		newListsData.add(new NewListDataPair(remoteID, decryptionKey));
	}
	
	public void clear() { newListsData.clear(); }
	
	public boolean containsRemoteId(int remoteID)
	{
		boolean containsRemoteId = false;
		
		for (NewListDataPair data : newListsData)
		{
			if (data.remoteID == remoteID) {
				containsRemoteId = true;
				break;
			}
			
		};
		
		return containsRemoteId;
	}
	
	/**
	 * Returns the key of the first pair with this id, or the empty string when no pair matches.
	 */
	public String getDecryptionKey(int remoteID)
	{
		String decryptionKey = "";
		
		for (NewListDataPair data : newListsData)
		{
			if (data.remoteID == remoteID) {
				decryptionKey = data.decryptionKey;
				break;
			}
			
		};
		
		return decryptionKey;
	}
	
	public int size() { return newListsData.size(); }
	
	public boolean isShouldUpdate() { return shouldUpdate; }
	public boolean isOutOfSync() { return outOfSync; }

	/**
	 * Example: with a limit of 3 and 3 synced lists this returns true; with a limit of 0 it
	 * returns false regardless of the count.
	 */
	public boolean isListLimitReached() {
		if (listLimit > 0 &&
				DataStore.getInstance().listData.countSyncedLists() >= listLimit)
			return true;
		
		return false;
	}
	
	/**
	 * Produces the ids in insertion order, keeping any duplicates.
	 */
	public JSONArray getRemoteIds()
	{
		ArrayList<Integer> remoteIDs = new ArrayList<Integer>();
		
		for (NewListDataPair data : newListsData)
			remoteIDs.add(data.remoteID);
		
		return new JSONArray(remoteIDs);
	}
	
	/**
	 * The loop has no break, so with duplicate ids the last match is removed. When nothing
	 * matches, remove receives null and removes nothing, since no stored pair is null.
	 */
	public void removeByRemoteId(int remoteID)
	{
		NewListDataPair foundPair = null;
		
		for (NewListDataPair data : newListsData)
			if (data.remoteID == remoteID)
				foundPair = data;
		
		newListsData.remove(foundPair);
	}

	
	//Setters
	public void setOutOfSync(boolean outOfSyncFlag) { outOfSync = outOfSyncFlag; }
	public void setShouldUpdate(boolean shouldUpdate) { this.shouldUpdate = shouldUpdate; }
	public void setListLimit(int limit) { this.listLimit = limit; }
}
