/*
 * Holds every known suggestion and builds from them the filtered, ordered list shown for the
 * current input. updateCurrentSuggestions fills currentSuggestions either from usage and the open
 * list's last item when the input is empty, or from word matches when it is not. It checks
 * AppState.openList to leave out suggestions already used by items. refreshListSuggestions
 * rebuilds the entries that stand for other lists, and deletion is only a flag that markUsed
 * clears again.
 */
package com.drabevik.kaiju.data;

import com.drabevik.kaiju.AppState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SuggestionData implements Serializable {
    private static final long serialVersionUID = 10;
    /**
     * Imported ids count up from 1 and user-made ids count down from -1, while list entries use 0,
     * so the three kinds never share an id.
     */
    private int nextImportedSuggestionId = 1;
    private int nextUserMadeSuggestionId = -1;
    private ArrayList<Suggestion> suggestions = new ArrayList<>();
    /**
     * getCurrentSuggestions returns this same instance, which every update clears and refills in
     * place.
     */
    private ArrayList<Suggestion> currentSuggestions = new ArrayList<>();

    /**
     * Orders by timesUsed descending with no tie-break; Collections.sort is stable, so equal
     * counts keep their earlier order.
     */
    public static final Comparator<Suggestion> timesUsedComparator = new Comparator<Suggestion>() {
        public int compare(Suggestion s1, Suggestion s2) {
            return s1.getTimesUsed() < s2.getTimesUsed() ? 1 : s1.getTimesUsed() > s2.getTimesUsed() ? -1 : 0;
        }
    };

    public void add(Suggestion s)
    {
        this.suggestions.add(s);
    }
    public int allocateImportedId()
    {
        int res = this.nextImportedSuggestionId;
        this.nextImportedSuggestionId += 1;
        return res;
    }
    public int allocateUserMadeId()
    {
        int res = this.nextUserMadeSuggestionId;
        this.nextUserMadeSuggestionId -= 1;
        return res;
    }
    /**
     * Only a user-made suggestion can be deleted, and only the first one with that id; it stays in
     * the list with its deleted flag set.
     */
    public void deleteByLocalId(int id)
    {
        for (Suggestion s : this.suggestions) {
            if (s.getLocalId() == id && s.isGeneratedByUser()) {
                s.setDeleted(true);
                return;
            }
        }
    }
    public ArrayList<Suggestion> getUserMadeSuggestions()
    {
        ArrayList<Suggestion> res = new ArrayList<>();
        for (Suggestion s : this.suggestions) {
            if (s.isGeneratedByUser() && !s.isDeleted()) {
                res.add(s);
            }
        }
        return res;
    }

    public ArrayList<Suggestion> getCurrentSuggestions() {
        return this.currentSuggestions;
    }
    public int getNextUserMadeId() {
        return this.nextUserMadeSuggestionId;
    }
    /**
     * Case-insensitive substring test in the default locale, e.g. "Oat milk" matches ["MILK"]; an
     * empty word list gives false.
     */
    public static boolean matchesAnyWord(Suggestion s, ArrayList<String> words)
    {
        Locale loc = Locale.getDefault();
        for (String w : words) {
            if (s.getName().toLowerCase(loc).contains(w.toLowerCase(loc))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Exact case-insensitive match that also returns deleted entries; gives null when nothing
     * matches.
     */
    public Suggestion findByName(String name)
    {
        Locale language = Locale.getDefault();
        for (Suggestion s : this.suggestions) {
            if (s.getName().toLowerCase(language).equals(name.toLowerCase(language))) {
                return s;
            }
        }
        return null;
    }
    /**
     * List entries are collected first and removed afterwards, because removing while iterating
     * would throw ConcurrentModificationException; remove matches by identity, as Suggestion does
     * not override equals.
     */
    public void refreshListSuggestions(ArrayList<GroceryList> lists)
    {
        ArrayList<Suggestion> existing = new ArrayList<>();
        for (Suggestion s : this.suggestions) {
            if (s.isAList()) {
                existing.add(s);
            }
        }
        for (Suggestion s : existing) {
            this.suggestions.remove(s);
        }
        for (GroceryList list : lists) {
            // Excludes the list whose local id equals that of AppState.openList.
            if (list.getLocalID() != AppState.openList.getLocalID()) {
                // List entries use local id 0, are not user-made, and carry the list's local id as
                // listId.
                Suggestion toAdd = new Suggestion(0, list.getName(), false, true, list.getLocalID());
                this.suggestions.add(toAdd);
            }
        }
    }
    /**
     * Clears the deleted flag before counting, so choosing a deleted suggestion restores it; only
     * the first entry with that id is updated.
     */
    public void markUsed(int localId)
    {
        for (Suggestion s : this.suggestions) {
            if (s.getLocalId() == localId) {
                s.setDeleted(false);
                s.setTimesUsed(s.getTimesUsed() + 1);
                return;
            }
        }
    }
    public boolean isUsedByItem(Suggestion s)
    {
        for (Item i : AppState.openList.getActiveItems()) {
            if (i.getSuggestionId() == s.getLocalId()) {
                return true;
            }
        }
        return false;
    }
    public void updateCurrentSuggestions(String filterString, ArrayList<String> filterWords)
    {
        this.currentSuggestions.clear();
        if (filterString.equals(""))
        {
            // Sorts the master list in place, so this usage order stays until the next sort.
            Collections.sort(this.suggestions, timesUsedComparator);
            int maxSuggestions = 20;
            int suggestionAmount = 0;
            for (Suggestion s : this.suggestions) {
                // This first pass takes only suggestions used at least once, up to the cap of 20.
                if (!isUsedByItem(s) && !s.isDeleted() && s.getTimesUsed() >= 1) {
                    this.currentSuggestions.add(s);
                    suggestionAmount += 1;
                    if (suggestionAmount >= maxSuggestions) {
                        return;
                    }
                }
            }
            if (suggestionAmount < maxSuggestions && AppState.openList.getActiveItems().size() > 0)
            {
                // Fill up with suggestions related to the last added item
                Item lastAdded = AppState.openList.getLastActiveItem();
                // Only the words are needed; resetting lastAmount afterwards keeps this internal
                // parse from leaving the last item's amount in the shared field.
                QuantityParser.ParsedQuantity lastPq = QuantityParser.parse(lastAdded.getName());
                QuantityParser.lastAmount = "";
                for (Suggestion s : this.suggestions) {
                    // lastPq.words comes from the text part only, so an amount like "2kg" is never
                    // used for matching.
                    if (matchesAnyWord(s, lastPq.words) && !this.currentSuggestions.contains(s) && !isUsedByItem(s) && !s.isDeleted()) {
                        this.currentSuggestions.add(s);
                        suggestionAmount += 1;
                        if (suggestionAmount >= maxSuggestions) {
                            return;
                        }
                    }
                }
                if (suggestionAmount < maxSuggestions)
                {
                    // Matches on the first character of the last item's name, which must be
                    // non-empty or substring(0, 1) throws.
                    String prefix = lastAdded.getName().substring(0, 1).toLowerCase(Locale.getDefault());
                    for (Suggestion s : this.suggestions) {
                        if (s.getName().toLowerCase(Locale.getDefault()).startsWith(prefix) && !this.currentSuggestions.contains(s) && !isUsedByItem(s) && !s.isDeleted()) {
                            this.currentSuggestions.add(s);
                            suggestionAmount += 1;
                            if (suggestionAmount >= maxSuggestions) {
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
        Locale loc = Locale.getDefault();
        // With null filterWords nothing is matched, and the list ends up holding only the
        // typed-text entry.
        if (filterWords != null)
        {
            for (Suggestion s : this.suggestions) {
                if (matchesAnyWord(s, filterWords) && !s.isDeleted()) {
                    this.currentSuggestions.add(s);
                }
            }
        }
        // Uses Suggestion.compareTo: most used first, then shorter names.
        Collections.sort(this.currentSuggestions);
        boolean exactMatch = false;
        for (Suggestion s : this.currentSuggestions) {
            if (s.getName().toLowerCase(Locale.getDefault()).equals(filterString.toLowerCase(Locale.getDefault()))) {
                exactMatch = true;
                break;
            }
        }
        // The typed text always comes first, either as an existing or as a new suggestion
        Suggestion newSuggestion;
        if (!exactMatch)
        {
            // Takes the next user-made id without advancing the counter; this entry is not added
            // to the master list.
            newSuggestion = new Suggestion(this.nextUserMadeSuggestionId, filterString, true, false, 0);
            this.currentSuggestions.add(0, newSuggestion);
        }
        else
        {
            // get(0) is only a default, because exactMatch guarantees the loop finds the matching
            // entry. Example: for "milk", the matched "Milk" is moved from its sorted position to
            // index 0.
            newSuggestion = this.currentSuggestions.get(0);
            for (Suggestion s : this.currentSuggestions)
            {
                if (filterString.toLowerCase(loc).equals(s.getName().toLowerCase(loc)))
                {
                    newSuggestion = s;
                    break;
                }
            }
            this.currentSuggestions.remove(newSuggestion);
            this.currentSuggestions.add(0, newSuggestion);
        }
    }
}
