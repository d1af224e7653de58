package app.suggest;

import android.os.Message;

import app.notify.PreferenceStore;
import app.suggest.store.DataStore;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.QuantityParser;
import com.drabevik.kaiju.data.Suggestion;
import com.drabevik.kaiju.data.SuggestionData;

import java.util.ArrayList;

/**
 * Turns the lines of a shared text, from firstLine on, into items of the list. The form is the one
 * GroceryList.toShareText writes: "! " before an important item, " ✔" after a bought one, and the
 * amount after the name. Names the suggestion store lacks get new user-made suggestions, collected
 * in suggestions for the caller to store. Message 12 then tells the activity that the items are
 * ready.
 */
public class GroceryListParser extends Thread {

	public GroceryList list;
	public ArrayList<Suggestion> suggestions;
	public String[] lines;
	public int firstLine;
	public MainActivity activity;

	public GroceryListParser(GroceryList list, ArrayList<Suggestion> suggestions, String[] lines, int firstLine, MainActivity activity) {
		this.list = list;
		this.suggestions = suggestions;
		this.lines = lines;
		this.firstLine = firstLine;
		this.activity = activity;
	}

	@Override
	public void run() {
		SuggestionData suggestionData = DataStore.getInstance().suggestionData;
		for (int i = firstLine; i < lines.length; i++) {
			String line = lines[i].trim();
			boolean important = line.startsWith("! ");
			// The important mark is checked before the tick, so "! milk ✔" gives an important,
			// bought "milk".
			if (important)
				line = line.substring(2).trim();
			boolean purchased = line.endsWith("✔");
			if (purchased)
				line = line.substring(0, line.length() - 1).trim();
			// Blank lines, and a line holding only a tick, make no item.
			if (line.equals(""))
				continue;

			String name = line;
			String quantity = "";
			if (PreferenceStore.quantityParserEnabled) {
				QuantityParser.ParsedQuantity pq = QuantityParser.parse(line);
				// The amount is taken here, so the one parse leaves behind is cleared.
				QuantityParser.lastAmount = "";
				// When the parser finds no name, the whole line stays the name and no amount is
				// kept.
				if (!pq.text.equals("")) {
					name = pq.text;
					quantity = pq.amount;
				}
			}

			// Stored suggestions are searched first, then the ones made earlier from this same
			// text, ignoring case. A new name that repeats therefore reuses one suggestion.
			Suggestion suggestion = suggestionData.findByName(name);
			if (suggestion == null) {
				for (Suggestion s : suggestions)
					if (s.getName().equalsIgnoreCase(name))
						suggestion = s;
			}
			if (suggestion == null) {
				// suggestions is changed on this thread, so the caller must not read it until
				// message 12 arrives.
				suggestion = new Suggestion(suggestionData.allocateUserMadeId(), name, true, false, 0);
				suggestions.add(suggestion);
			}

			Item item = new Item(DataStore.getInstance().listData.generateItemId(), name, quantity, list.nextWeight(), list.getLocalID(), suggestion.getLocalId());
			list.addOrMergeItem(item, purchased, important);
		}

		// Sent only after every line has been handled.
		Message msg = activity.messageHandler.obtainMessage();
		msg.what = 12;
		activity.messageHandler.sendMessage(msg);
	}
}
