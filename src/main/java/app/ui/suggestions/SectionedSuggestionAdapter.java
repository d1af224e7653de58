/*
 * Turns a list of suggestions into an alphabetically sectioned, multi-select list. The constructor
 * buckets names by their uppercased first character, with digit-led names grouped under "#", into
 * the sorted sectionLetters. It then flattens them into listItems, where each LetterItem header is
 * followed by the suggestions in its bucket. getCount, getItemViewType and getView all read
 * listItems rather than the ArrayAdapter's own items, so positions from the list view are
 * listItems indices. Selection is held on each SuggestionItem and in selectedCount, which
 * toggleSelection shows in the suggestions screen's label.
 */
package app.ui.suggestions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.suggest.store.DataStore;
import app.ui.MainLayout;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.Suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SectionedSuggestionAdapter extends ArrayAdapter<Suggestion>
{
    public MainActivity activity;
    /**
     * Snapshot of items.size() taken in the constructor; both build methods loop over getItem(0)
     * to getItem(itemCount - 1), so this bounds which adapter items are bucketed.
     */
    public int itemCount;
    /**
     * Number of suggestion rows currently marked selected; only toggleSelection changes it, by one
     * per call on a suggestion row.
     */
    public int selectedCount = 0;
    /**
     * Flat rows in display order, each header followed by its letter's suggestions; every position
     * the list view passes in indexes this list.
     */
    public ArrayList<ListItem> listItems;
    /**
     * Distinct header keys, sorted: "#" for digit-led names, otherwise the uppercased first
     * character.
     */
    public ArrayList<String> sectionLetters;
    public DensityDrawables themeResources;

    public SectionedSuggestionAdapter(Context c, ArrayList<Suggestion> items)
    {
        super(c, 0, items);
        this.itemCount = items.size();

        this.activity = (MainActivity) c;
        // Density helper used in getView for dp-to-px conversion, scaled drawables and text sizes.
        this.themeResources = this.activity.mainLayout.getRes();

        this.sectionLetters = new ArrayList();
        // Letters must exist before buildListItems runs, because it emits one header per letter
        // and picks that letter's rows by matching against it.
        this.buildSectionLetters();

        this.listItems = new ArrayList<ListItem>();
        this.buildListItems();
    }

    // Builds the letter headers by finding the first character of each suggestion name
    public final void buildSectionLetters()
    {
        this.sectionLetters.clear();

        for(int i = 0; i < this.itemCount; i++)
        {
            Suggestion suggestion = this.getItem(i);

            // substring(0, 1) needs a non-empty name. Uppercasing in the default locale makes
            // "apple" and "Avocado" share the "A" header, and buildListItems applies the same
            // conversion so the keys match.
            String firstChar = suggestion.getName().substring(0, 1).toUpperCase(Locale.getDefault());

            // Digit-led names share one "#" bucket; a name that itself starts with "#" takes the
            // else branch but yields the same key, so the contains check keeps a single "#".
            if(firstChar.charAt(0) >= '0' && firstChar.charAt(0) <= '9')
            {
                if(!this.sectionLetters.contains("#"))
                    this.sectionLetters.add("#");
            }
            else
            {
                if(!this.sectionLetters.contains(firstChar))
                    this.sectionLetters.add(firstChar);
            }
        }

        // String order puts "#" before letters, so for the names "apple", "7up" and "Banana" the
        // keys A, #, B become #, A, B.
        Collections.sort(this.sectionLetters);
    }

    // Removes a suggestion from the list and deletes it from the suggestion store
    public void removeSuggestion(Suggestion suggestion)
    {
        // Matching is by reference, so only a SuggestionItem wrapping this exact Suggestion object
        // is found; if more than one matched, the last is kept.
        ListItem itemToRemove = null;

        for(ListItem item : this.listItems)
        {
            if(item instanceof SuggestionItem)
            {
                SuggestionItem suggestionItem = (SuggestionItem) item;
                if(suggestionItem.suggestion == suggestion)
                    itemToRemove = item;
            }
        }

        // Only this row leaves listItems; its letter header, sectionLetters and the adapter's own
        // items are left as they are.
        if(itemToRemove != null)
            this.listItems.remove(itemToRemove);

        // The store deletion runs whether or not a row matched, keyed by the suggestion's local
        // id.
        DataStore.getInstance().suggestionData.deleteByLocalId(suggestion.getLocalId());
    }

    // Rebuilds the flat list of section headers, each followed by its suggestions
    public final void buildListItems()
    {
        // Cleared first so a repeated call rebuilds rather than appends; every SuggestionItem is
        // created fresh, so selected flags start false again.
        this.listItems.clear();

        for(String letter : this.sectionLetters)
        {
            LetterItem letterItem = new LetterItem(letter);
            this.listItems.add(letterItem);

            // Each letter makes its own full pass over the items, so rows come out grouped under
            // their header and in adapter order within it: for #, A, B above the rows are #, 7up,
            // A, apple, B, Banana.
            if(letter.equals("#"))
            {
                for(int i = 0; i < this.itemCount; i++)
                {
                    Suggestion suggestion = this.getItem(i);
                    // The digit test reads the raw first character and needs no uppercasing, which
                    // keeps it consistent with the "#" bucket built in buildSectionLetters; a name
                    // that starts with "#" itself belongs here too.
                    char firstChar = suggestion.getName().substring(0, 1).charAt(0);
                    if((firstChar >= '0' && firstChar <= '9') || firstChar == '#')
                    {
                        SuggestionItem suggestionItem = new SuggestionItem(suggestion.getName(), suggestion);
                        this.listItems.add(suggestionItem);
                    }
                }
            }
            else
            {
                for(int i = 0; i < this.itemCount; i++)
                {
                    Suggestion suggestion = this.getItem(i);
                    // Same default-locale uppercasing as buildSectionLetters, so the equals check
                    // against the header key matches exactly.
                    String firstLetter = suggestion.getName().substring(0, 1).toUpperCase(Locale.getDefault());

                    if(firstLetter.equals(letter))
                    {
                        SuggestionItem suggestionItem = new SuggestionItem(suggestion.getName(), suggestion);
                        this.listItems.add(suggestionItem);
                    }
                }
            }
        }
    }

    // Toggles the selection state of a suggestion row and updates the selection count in the edit bar
    public void toggleSelection(int position)
    {
        // Header positions are ignored; only suggestion rows carry a selected flag.
        Object item = this.listItems.get(position);

        if(item instanceof SuggestionItem)
        {
            SuggestionItem suggestionItem = (SuggestionItem) this.listItems.get(position);
            if(suggestionItem.selected)
            {
                suggestionItem.selected = false;
                this.selectedCount--;
            }
            else
            {
                suggestionItem.selected = true;
                this.selectedCount++;
            }
            // The label shows the running count as text. Nothing here redraws the rows, so a row's
            // selection background only changes once getView runs for it again.
            activity.suggestionsScreen.suggestionsView.labelView.setText(this.selectedCount + "");
        }
    }

    // Abstract base for all rows in the flat list (section headers and suggestion entries)
    public abstract class ListItem
    {
        public abstract String getTitle();
    }

    // Section header row showing a single letter
    public class LetterItem extends ListItem
    {
        public String letter;
        public LetterItem(String letter)
        {
            this.letter = letter;
        }
        @Override
        public final String getTitle()
        {
            return this.letter;
        }
    }

    // Selectable suggestion row carrying a reference to its underlying Suggestion object
    public class SuggestionItem extends ListItem
    {
        public String title;
        public Suggestion suggestion;
        public boolean selected;

        public SuggestionItem(String title, Suggestion suggestion)
        {
            this.title = title;
            this.suggestion = suggestion;
            this.selected = false;
        }
        @Override
        public final String getTitle()
        {
            return this.title;
        }
    }
    /**
     * Child views of a suggestion row, stored in the row container's tag so a recycled row can be
     * rebound without being rebuilt.
     */
    public static class RowHolder
    {
        public TextView titleView;
        public View topDivider;
        public View bottomDivider;
    }
    /**
     * Holds the letter label of a header row for rebinding.
     */
    public static class SectionHeaderHolder
    {
        public TextView label;
    }
    @Override
    public int getViewTypeCount()
    {
        // Two view types keep recycling apart, so a convertView handed to getView always carries
        // the holder type its branch casts to.
        return 2;
    }
    @Override
    public int getItemViewType(int position)
    {
        Object item = this.listItems.get(position);
        // 0 marks a suggestion row and 1 a header; getView branches on these same values.
        return item instanceof SuggestionItem ? 0 : 1;
    }
    @Override
    public int getCount()
    {
        // Counts header rows plus suggestion rows, not the adapter's original items.
        return this.listItems.size();
    }
    @Override
    public long getItemId(int position)
    {
        // The id is just the listItems index, so it shifts whenever a row is removed or the list
        // is rebuilt.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListItem item = this.listItems.get(position);

        if(this.getItemViewType(position) == 0)
        {
            SuggestionItem suggestionItem = (SuggestionItem) item;

            // position - 1 is a valid index here because listItems always begins with a header, so
            // a suggestion row is never at position 0. The top line appears only between two
            // consecutive suggestion rows; the first row under a header relies on the header's own
            // border.
            boolean showTopDivider = this.getItemViewType(position - 1) == 0 && !suggestionItem.selected;
            // Only the very last row of the whole list gets a bottom line, and a selected row
            // drops both lines so its selection background stands alone.
            boolean showBottomDivider = position == this.listItems.size() - 1 && !suggestionItem.selected;

            if(convertView == null)
            {
                RowHolder holder = new RowHolder();
                LinearLayout rowContainer = new LinearLayout(this.activity);

                rowContainer.setOrientation(LinearLayout.VERTICAL);

                // Selected rows use the scaled blue selection drawable and others a flat light
                // fill; the rebinding branch makes the same choice.
                DensityDrawables.setViewBackground(rowContainer, suggestionItem.selected ? this.themeResources.getScaledDrawable(R.drawable.blue_selection) : new ColorDrawable(0xfff5f8fb));

                AbsListView.LayoutParams rowParams;
                // Tablets get a 38dp row and phones 45dp; -1 is MATCH_PARENT width.
                if(ScreenMetrics.isTablet())
                    rowParams = new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(38));
                else
                    rowParams = new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(45));
                rowContainer.setLayoutParams(rowParams);

                holder.topDivider = new View(this.activity);

                DensityDrawables.setViewBackground(holder.topDivider, new ColorDrawable(0xffbac0c6));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, this.themeResources.dpToPx(1));
                // The top divider is inset 10dp on each side, while the bottom divider below spans
                // the full width.
                dividerParams.setMargins(this.themeResources.dpToPx(10), 0, this.themeResources.dpToPx(10), 0);
                holder.topDivider.setLayoutParams(dividerParams);
                rowContainer.addView(holder.topDivider);

                if(!showTopDivider)
                    holder.topDivider.setVisibility(View.GONE);

                holder.titleView = new TextView(this.activity);
                holder.titleView.setText(item.getTitle());

                this.themeResources.setScaledTextSize(holder.titleView, MainLayout.adjustForDevice(18));
                holder.titleView.setTextColor(0xff49515b);
                holder.titleView.setSingleLine(true);
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

                Typeface medium = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
                holder.titleView.setTypeface(medium);

                // A paper icon on the right appears when listData reports an item tied to this
                // suggestion's local id, and it is tinted only when the row is selected.
                if(DataStore.getInstance().listData.hasItemWithSuggestion(suggestionItem.suggestion.getLocalId()))
                {
                    BitmapDrawable paperDrawable = this.themeResources.createBitmapDrawable(((BitmapDrawable) this.themeResources.getScaledDrawable(R.drawable.paper)).getBitmap());
                    if(suggestionItem.selected)
                        paperDrawable.setColorFilter(0xff4c6e99, PorterDuff.Mode.SRC_IN);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, paperDrawable, null);
                }

                holder.titleView.setPadding(this.themeResources.dpToPx(20), 0, this.themeResources.dpToPx(20), 0);

                // Zero height with weight 1 lets the title fill whatever height the two 1dp
                // dividers leave in the row.
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, 0);
                labelParams.weight = 1;

                holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.titleView.setLayoutParams(labelParams);
                rowContainer.addView(holder.titleView);

                holder.bottomDivider = new View(this.activity);

                DensityDrawables.setViewBackground(holder.bottomDivider, new ColorDrawable(0xffbac0c6));
                LinearLayout.LayoutParams bottomDividerParams = new LinearLayout.LayoutParams(-1, this.themeResources.dpToPx(1));
                holder.bottomDivider.setLayoutParams(bottomDividerParams);
                rowContainer.addView(holder.bottomDivider);

                if(!showBottomDivider)
                    holder.bottomDivider.setVisibility(View.GONE);

                rowContainer.setTag(holder);

                convertView = rowContainer;
            }
            else
            {
                // Every state-dependent part (background, dividers, text and icon) is reset,
                // because the recycled row may have shown a different suggestion in a different
                // state.
                RowHolder holder = (RowHolder) convertView.getTag();

                DensityDrawables.setViewBackground(convertView, suggestionItem.selected ? this.themeResources.getScaledDrawable(R.drawable.blue_selection) : new ColorDrawable(0xfff5f8fb));

                if(showTopDivider)
                    holder.topDivider.setVisibility(View.VISIBLE);
                else
                    holder.topDivider.setVisibility(View.GONE);

                holder.titleView.setText(item.getTitle());

                if(DataStore.getInstance().listData.hasItemWithSuggestion(suggestionItem.suggestion.getLocalId()))
                {
                    BitmapDrawable paperDrawable = this.themeResources.createBitmapDrawable(((BitmapDrawable) this.themeResources.getScaledDrawable(R.drawable.paper)).getBitmap());
                    if(suggestionItem.selected)
                        paperDrawable.setColorFilter(0xff4c6e99, PorterDuff.Mode.SRC_IN);
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, paperDrawable, null);
                }
                else
                {
                    // Cleared explicitly so a recycled row does not keep the previous suggestion's
                    // paper icon.
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                if(showBottomDivider)
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                else
                    holder.bottomDivider.setVisibility(View.GONE);
            }
        }
        else
        {
            if(convertView == null)
            {
                SectionHeaderHolder holder = new SectionHeaderHolder();
                LinearLayout headerContainer = new LinearLayout(this.activity);
                convertView = headerContainer;

                headerContainer.setOrientation(LinearLayout.VERTICAL);
                DensityDrawables.setViewBackground(convertView, new ColorDrawable(0xffe2e7ec));
                // Headers are 21dp tall on tablets and 26dp on phones, with 1dp borders above and
                // below the weighted label.
                if(ScreenMetrics.isTablet())
                    headerContainer.setLayoutParams(new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(21)));
                else
                    headerContainer.setLayoutParams(new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(26)));

                View topBorder = new View(this.activity);
                DensityDrawables.setViewBackground(topBorder, new ColorDrawable(0xffbac0c6));
                topBorder.setLayoutParams(new LinearLayout.LayoutParams(-1, this.themeResources.dpToPx(1)));
                headerContainer.addView(topBorder);

                holder.label = new TextView(this.activity);
                holder.label.setText(item.getTitle());

                this.themeResources.setScaledTextSize(holder.label, MainLayout.adjustForDevice(15));
                holder.label.setTextColor(0xff9ca5ad);
                Typeface medium = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
                holder.label.setTypeface(medium);

                holder.label.setPadding(this.themeResources.dpToPx(20), 0, 0, 0);

                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, 0);
                labelParams.weight = 1;

                holder.label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.label.setLayoutParams(labelParams);
                headerContainer.addView(holder.label);

                View bottomBorder = new View(this.activity);
                DensityDrawables.setViewBackground(bottomBorder, new ColorDrawable(0xffbac0c6));
                bottomBorder.setLayoutParams(new LinearLayout.LayoutParams(-1, this.themeResources.dpToPx(1)));
                headerContainer.addView(bottomBorder);

                convertView.setTag(holder);
            }
            else
            {
                SectionHeaderHolder holder = (SectionHeaderHolder) convertView.getTag();
                // Only the letter differs between headers, so rebinding sets just the label text.
                holder.label.setText(item.getTitle());
            }
        }
        return convertView;
    }
}
