/*
 * Serializable record of one suggestion: a name, a usage count, soft-delete and merge flags and a
 * local id, plus a list id when the entry stands for a list. compareTo defines the natural order
 * used when sorting: most used first, then shorter names first.
 */
package com.drabevik.kaiju.data;

import java.io.Serializable;

public class Suggestion implements Comparable, Serializable {

    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 10;
    private String name;
    private boolean generatedByUser;
    private boolean recentlyMerged;
    private boolean isDeleted;
    private int timesUsed;
    private int localId;
    /**
     * Holds a list's local id when isAList is true.
     */
    private int listId;
    private boolean isAList;

    public final int getListId()
    {
        return this.listId;
    }

    /**
     * New suggestions start unused, not deleted and not merged.
     */
    public Suggestion(int localId, String name, boolean isGeneratedByUser, boolean isAList, int listId)
    {
        this.localId = localId;
        this.listId = listId;
        this.name = name;
        this.generatedByUser = isGeneratedByUser;
        this.isAList = isAList;
        this.timesUsed = 0;
        this.recentlyMerged = false;
        this.isDeleted = false;
    }

    /**
     * Casts other to Suggestion, so comparing with any other type throws ClassCastException.
     * Example: "Eggs" (used 3) sorts before "Butter" (used 3, longer name), which sorts before
     * "Tea" (used 1); equal counts with equal name lengths return 0, so a stable sort keeps their
     * previous order.
     */
    @Override
    public int compareTo(Object other)
    {
        Suggestion otherSuggestion = (Suggestion)other;
        if (this.timesUsed >= otherSuggestion.timesUsed)
        {
            if (this.timesUsed > otherSuggestion.timesUsed)
            {
                return -1;
            }
            else if (this.name.length() > otherSuggestion.name.length())
            {
                return 1;
            }
            else if (this.name.length() < otherSuggestion.name.length())
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 1;
        }
    }

    public int getLocalId() {
        return this.localId;
    }

    public String getName() {
        return this.name;
    }

    public int getTimesUsed() {
        return this.timesUsed;
    }

    public boolean isAList() {
        return this.isAList;
    }

    public final boolean isDeleted() {
        return this.isDeleted;
    }

    public boolean isGeneratedByUser() {
        return this.generatedByUser;
    }

    public final boolean isRecentlyMerged() {
        return this.recentlyMerged;
    }

    public final void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public final void setRecentlyMerged(boolean recentlyMerged) {
        this.recentlyMerged = recentlyMerged;
    }

    public void setTimesUsed(int timesUsed) {
        this.timesUsed = timesUsed;
    }
}
