/*
 * Binds suggestions to checkbox rows and turns checkbox taps into changes to the currently open
 * grocery list. getView builds or rebinds each row from the suggestion at that position and the
 * open list's active item of the same name. Checked means that item is present or, for a
 * suggestion that stands for a whole list, that the list has been merged. Checking an ordinary row
 * calls addSuggestion, which counts the use, makes sure the suggestion is stored and adds or
 * merges an item; unchecking removes the item again. addedSuggestions, changed and the item count
 * taken at construction feed hasChanges, and row, checkbox and icon colors follow the open list's
 * color index.
 */
package app.ui.suggestions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notify.PreferenceStore;
import app.suggest.store.DataStore;
import app.ui.MainLayout;
import app.util.DrawableFactory;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.QuantityParser;
import com.drabevik.kaiju.data.Suggestion;

import java.util.ArrayList;

public class SuggestionRowAdapter extends ArrayAdapter<Suggestion>
{
    public MainActivity activity;
    /**
     * The same list handed to ArrayAdapter; getView reads each row's suggestion from it by
     * position.
     */
    public ArrayList<Suggestion> suggestions;
    /**
     * Suggestion objects checked on through this adapter and not unchecked since; this feeds
     * hasChanges and the choice of removal call when a row is unchecked.
     */
    public ArrayList<Suggestion> addedSuggestions;
    /**
     * Active item count of the open list at construction, compared in hasChanges.
     */
    public int initialItemCount;
    /**
     * Set when an ordinary row is unchecked, so a removal counts as a change even if the item
     * count ends where it started.
     */
    public boolean changed;
    public DensityDrawables themeResources;

    public SuggestionRowAdapter(Context c, ArrayList<Suggestion> items)
    {
        super(c, 0, items);
        this.activity = (MainActivity) c;
        this.themeResources = this.activity.mainLayout.getRes();
        this.suggestions = items;

        this.addedSuggestions = new ArrayList<Suggestion>();
        // AppState.openList must be set before construction; its active count is read once here.
        this.initialItemCount = AppState.openList.getActiveItems().size();
        this.changed = false;
    }

    // Adds a suggestion's name to the active list as an item, merging duplicates if needed
    public void addSuggestion(Suggestion suggestion)
    {
        GroceryList list = AppState.openList;
        // The use count rises on every add, and the unchecking path lowers it by one to match.
        suggestion.setTimesUsed(suggestion.getTimesUsed() + 1);
        Item item;
        // Lookup is by name, so a passed object whose name matches a stored suggestion reuses the
        // stored entry and its local id.
        Suggestion stored = DataStore.getInstance().suggestionData.findByName(suggestion.getName());

        if(stored == null)
        {
            // A suggestion whose id equals getNextUserMadeId takes an id from allocateUserMadeId
            // before being stored; any other id is kept.
            if(suggestion.getLocalId() == DataStore.getInstance().suggestionData.getNextUserMadeId())
            {
                suggestion.setLocalId(DataStore.getInstance().suggestionData.allocateUserMadeId());
            }

            DataStore.getInstance().suggestionData.add(suggestion);

            // The item takes the last parsed amount as its quantity, the list's next weight, the
            // list's id and the suggestion's local id, which later lets the unchecking path remove
            // it by suggestion id.
            item = new Item(DataStore.getInstance().listData.generateItemId(), suggestion.getName(), QuantityParser.lastAmount, list.nextWeight(), list.getLocalID(), suggestion.getLocalId());
        }
        else
        {
            // A stored suggestion flagged deleted is passed to markUsed before it is reused.
            if(stored.isDeleted())
                DataStore.getInstance().suggestionData.markUsed(stored.getLocalId());

            // Built from the stored name and id rather than the passed object's, so the item is
            // tied to the stored record.
            item = new Item(DataStore.getInstance().listData.generateItemId(), stored.getName(), QuantityParser.lastAmount, list.nextWeight(), list.getLocalID(), stored.getLocalId());
        }

        // The object recorded is the one from the checkbox tag, so the unchecking path's contains
        // check is made with that same object.
        list.addOrMergeItem(item, false, false);
        this.addedSuggestions.add(suggestion);
    }

    // Returns true if any items were added or removed since this adapter was created
    public boolean hasChanges()
    {
        // For example, opening with 3 active items, adding one and unchecking another leaves 3
        // again, but the changed flag still reports the change.
        return this.addedSuggestions.size() > 0 || this.initialItemCount != AppState.openList.getActiveItems().size() || this.changed;
    }

    // Applies row and text colors from the active list's color index
    public static void applyRowColors(RowViewHolder holder, LinearLayout rowContainer)
    {
        // Each case sets the name color and a pressed-state background pairing a normal fill with
        // a pressed color; an index outside 0 to 5 matches no case and sets nothing.
        switch(AppState.openList.getColor())
        {
            case 0:
                holder.nameView.setTextColor(0xff4d5965);
                DensityDrawables.setViewBackground(rowContainer, AppState.pressedState(new ColorDrawable(0xfff4f9fd), 0xffe6eef4));
                break;
            case 1:
                holder.nameView.setTextColor(0xff4d5965);
                DensityDrawables.setViewBackground(rowContainer, AppState.pressedState(new ColorDrawable(0xffeff5fd), 0xffe4ecf4));
                break;
            case 2:
                holder.nameView.setTextColor(0xff384631);
                DensityDrawables.setViewBackground(rowContainer, AppState.pressedState(new ColorDrawable(0xfff5fcf7), 0xffe8eeea));
                break;
            case 3:
                holder.nameView.setTextColor(0xff675624);
                DensityDrawables.setViewBackground(rowContainer, AppState.pressedState(new ColorDrawable(0xfffffbf6), 0xffeeede9));
                break;
            case 4:
                holder.nameView.setTextColor(0xff782f37);
                DensityDrawables.setViewBackground(rowContainer, AppState.pressedState(new ColorDrawable(0xfffdf6f6), 0xfff2e8e9));
                break;
            case 5:
                holder.nameView.setTextColor(0xff794360);
                DensityDrawables.setViewBackground(rowContainer, AppState.pressedState(new ColorDrawable(0xfffdf6f9), 0xfff2e8f1));
                break;
        }
    }

    /**
     * Child views of one row, kept in the row container's tag so a recycled row is rebound in
     * place.
     */
    public static class RowViewHolder
    {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView detailView;
        public ImageView iconView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The open list's active item with the same name decides whether an ordinary suggestion
        // shows as checked and which quantity its detail text shows.
        final Suggestion suggestion = this.suggestions.get(position);
        final Item item = AppState.openList.findActiveItemByName(suggestion.getName());

        if(convertView == null)
        {
            RowViewHolder holder = new RowViewHolder();
            LinearLayout rowContainer = new LinearLayout(this.activity);

            rowContainer.setOrientation(LinearLayout.HORIZONTAL);

            AbsListView.LayoutParams rowParams;
            if(ScreenMetrics.isTablet())
                rowParams = new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(37));
            else
                rowParams = new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(45));
            rowContainer.setLayoutParams(rowParams);

            // The checkbox is sized from the blue "on" drawable's intrinsic size, and that size is
            // used for every color variant.
            Drawable checkboxDrawable = this.themeResources.getScaledDrawable(R.drawable.blue_checkbox_btn_check_on);
            int checkboxWidth = checkboxDrawable.getIntrinsicWidth();
            int checkboxHeight = checkboxDrawable.getIntrinsicHeight();

            holder.checkBox = new CheckBox(this.activity);
            StateListDrawable checkboxStateDrawable = new StateListDrawable();
            // Each color index gets its own checked and unchecked drawables for the enabled state;
            // an index outside 0 to 5 leaves the state list empty.
            switch(AppState.openList.getColor())
            {
                case 0:
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.gray_checkbox_btn_check_on));
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.gray_checkbox_btn_check_off));
                    break;
                case 1:
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.blue_checkbox_btn_check_on));
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.blue_checkbox_btn_check_off));
                    break;
                case 2:
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.green_checkbox_btn_check_on));
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.green_checkbox_btn_check_off));
                    break;
                case 3:
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.orange_checkbox_btn_check_on));
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.orange_checkbox_btn_check_off));
                    break;
                case 4:
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.red_checkbox_btn_check_on));
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.red_checkbox_btn_check_off));
                    break;
                case 5:
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.pink_checkbox_btn_check_on));
                    checkboxStateDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked}, this.themeResources.getScaledDrawable(R.drawable.pink_checkbox_btn_check_off));
                    break;
            }
            holder.checkBox.setButtonDrawable(checkboxStateDrawable);
            // The click handler reads the tag, not the captured suggestion, because rebinding a
            // recycled row replaces only the tag.
            holder.checkBox.setTag(suggestion);

            // A new CheckBox starts unchecked, so only the checked cases are set: a list
            // suggestion once it is merged, and any other suggestion when an active item of its
            // name exists.
            if(suggestion.isAList())
            {
                if(suggestion.isRecentlyMerged())
                    holder.checkBox.setChecked(true);
            }
            else if(item != null)
            {
                holder.checkBox.setChecked(true);
            }

            LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(checkboxWidth, checkboxHeight);
            checkboxParams.setMargins(this.themeResources.dpToPx(5), 0, this.themeResources.dpToPx(6), 0);
            checkboxParams.gravity = Gravity.CENTER;
            holder.checkBox.setLayoutParams(checkboxParams);
            // Keeps the checkbox from taking focus away from the list row.
            holder.checkBox.setFocusable(false);
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LinearLayout rowView = (LinearLayout) holder.checkBox.getParent();
                    Suggestion checkboxTag = (Suggestion) holder.checkBox.getTag();

                    // By the time onClick runs the CheckBox has already toggled, so isChecked
                    // gives the state after the tap.
                    if(holder.checkBox.isChecked())
                    {
                        if(checkboxTag.isAList())
                        {
                            checkboxTag.setRecentlyMerged(true);
                            // The value from mergeListItems goes to spawnParticle as its last
                            // argument, where a single added suggestion passes 1. The particle
                            // starts 14dp across and 12dp down from the row's top, offset by the
                            // list's own top.
                            int mergedCount = DataStore.getInstance().listData.mergeListItems(checkboxTag.getListId());
                            SuggestionRowAdapter.this.activity.addItemsScreen.categoryPanel.spawnParticle(SuggestionRowAdapter.this.themeResources.dpToPx(14), SuggestionRowAdapter.this.themeResources.dpToPx(12) + parent.getTop() + rowView.getTop(), 1, mergedCount);
                        }
                        else
                        {
                            SuggestionRowAdapter.this.addSuggestion(checkboxTag);
                            SuggestionRowAdapter.this.activity.addItemsScreen.categoryPanel.spawnParticle(SuggestionRowAdapter.this.themeResources.dpToPx(14), SuggestionRowAdapter.this.themeResources.dpToPx(12) + parent.getTop() + rowView.getTop(), 1, 1);
                        }
                        // Selecting the search text lets the next typed query replace it at once.
                        SuggestionRowAdapter.this.activity.addItemsScreen.searchField.selectAll();
                    }
                    else
                    {
                        // Returning here skips notifyDataSetChanged; no list, count or flag
                        // changes when a list row is tapped off.
                        if(checkboxTag.isAList())
                        {
                            // Lists cannot be unchecked once merged
                            holder.checkBox.setChecked(true);
                            return;
                        }
                        else
                        {
                            SuggestionRowAdapter.this.changed = true;
                            GroceryList list = AppState.openList;
                            checkboxTag.setTimesUsed(checkboxTag.getTimesUsed() - 1);

                            // A suggestion added during this session has its item removed by
                            // suggestion id regardless of state, while one already on the list
                            // beforehand loses only its active item. The id is that of the stored
                            // suggestion of the name, which addSuggestion gave the item.
                            Suggestion stored = DataStore.getInstance().suggestionData.findByName(checkboxTag.getName());
                            int suggestionId = stored != null ? stored.getLocalId() : checkboxTag.getLocalId();
                            if(SuggestionRowAdapter.this.addedSuggestions.contains(checkboxTag))
                            {
                                list.removeBySuggestionId(suggestionId);
                                SuggestionRowAdapter.this.addedSuggestions.remove(checkboxTag);
                            }
                            else
                                list.removeActiveBySuggestionId(suggestionId);

                            SuggestionRowAdapter.this.activity.addItemsScreen.categoryPanel.spawnParticle(0.0f, parent.getTop(), 2, 1);
                        }
                    }
                    // Rebinding all rows refreshes checkbox states and quantities, which getView
                    // reads from the open list and QuantityParser.lastAmount.
                    SuggestionRowAdapter.this.notifyDataSetChanged();
                }
            });
            rowContainer.addView(holder.checkBox);

            holder.nameView = new TextView(this.activity);
            holder.nameView.setText(suggestion.getName());

            this.themeResources.setScaledTextSize(holder.nameView, MainLayout.adjustForDevice(18));
            holder.nameView.setSingleLine(true);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);

            Typeface medium = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
            // Weight 1 lets the name take the row's remaining width after the fixed checkbox,
            // detail and icon.
            LinearLayout.LayoutParams nameParams = DrawableFactory.createTextParams(holder.nameView, medium, 0, -1);
            nameParams.weight = 1;

            holder.nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.nameView.setLayoutParams(nameParams);
            rowContainer.addView(holder.nameView);

            holder.detailView = new TextView(this.activity);
            // Lists show no quantity. Otherwise, with the quantity parser on, an item already on
            // the list shows its stored quantity in gray, and a missing one previews the last
            // parsed amount in black.
            if(suggestion.isAList())
            {
                holder.detailView.setVisibility(View.GONE);
            }
            else if(PreferenceStore.quantityParserEnabled)
            {
                if(item != null)
                {
                    holder.detailView.setTextColor(0xffc2c2c2);
                    holder.detailView.setText(item.getQuantity());
                }
                else
                {
                    holder.detailView.setTextColor(0xff000000);
                    holder.detailView.setText(QuantityParser.lastAmount);
                }
            }
            else
            {
                holder.detailView.setText("");
            }
            this.themeResources.setScaledTextSize(holder.detailView, 17);
            holder.detailView.setSingleLine(true);
            holder.detailView.setEllipsize(TextUtils.TruncateAt.END);

            Typeface regular = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Regular.ttf");
            LinearLayout.LayoutParams detailParams = DrawableFactory.createTextParams(holder.detailView, regular, -2, -1);
            // The detail is capped at 30% of the main layout's width, so at 1080px it gets at most
            // 324px and longer text is ellipsized.
            holder.detailView.setMaxWidth((int) (this.activity.mainLayout.getWidth() * 0.3f));
            detailParams.setMargins(0, 0, this.themeResources.dpToPx(10), 0);

            holder.detailView.setGravity(Gravity.CENTER_VERTICAL);
            holder.detailView.setLayoutParams(detailParams);
            rowContainer.addView(holder.detailView);

            holder.iconView = new ImageView(this.getContext());
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
            iconParams.setMargins(this.themeResources.dpToPx(4), 0, this.themeResources.dpToPx(10), 0);
            iconParams.gravity = Gravity.CENTER;
            holder.iconView.setLayoutParams(iconParams);

            // The doc icon is tinted per color index, with 0 and 1 sharing a tint, and is shown
            // only for list suggestions.
            Drawable iconDrawable = this.themeResources.getScaledDrawable(R.drawable.doc);
            switch(AppState.openList.getColor())
            {
                case 0:
                case 1:
                    iconDrawable.setColorFilter(0xffc7d1d9, PorterDuff.Mode.SRC_IN);
                    break;
                case 2:
                    iconDrawable.setColorFilter(0xffcdd9c7, PorterDuff.Mode.SRC_IN);
                    break;
                case 3:
                    iconDrawable.setColorFilter(0xffd9ccc7, PorterDuff.Mode.SRC_IN);
                    break;
                case 4:
                    iconDrawable.setColorFilter(0xffd9c7c9, PorterDuff.Mode.SRC_IN);
                    break;
                case 5:
                    iconDrawable.setColorFilter(0xffd9c7d2, PorterDuff.Mode.SRC_IN);
                    break;
            }
            holder.iconView.setImageDrawable(iconDrawable);

            rowContainer.addView(holder.iconView);

            if(!suggestion.isAList())
            {
                holder.iconView.setVisibility(View.GONE);
            }
            // The row fill and name color come from the open list's color.
            SuggestionRowAdapter.applyRowColors(holder, rowContainer);
            rowContainer.setTag(holder);

            convertView = rowContainer;
        }
        else
        {
            // Rebinding keeps the checkbox drawables, fonts and click listener made at creation
            // and resets every per-suggestion part: tag, checked state, name, detail width,
            // visibility and colors.
            RowViewHolder holder = (RowViewHolder) convertView.getTag();
            LinearLayout rowContainer = (LinearLayout) convertView;
            holder.checkBox.setTag(suggestion);

            // Unlike creation, both checked and unchecked are set here, since a recycled checkbox
            // may still hold the previous row's state.
            if(suggestion.isAList())
            {
                if(suggestion.isRecentlyMerged())
                    holder.checkBox.setChecked(true);
                else
                    holder.checkBox.setChecked(false);
            }
            else if(item != null)
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }

            holder.nameView.setText(suggestion.getName());
            holder.detailView.setMaxWidth((int) (this.activity.mainLayout.getWidth() * 0.3f));

            // Visibility is set both ways because a recycled row may come from the other kind of
            // suggestion, with the detail and icon in the opposite state.
            if(suggestion.isAList())
            {
                holder.detailView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);

                if(PreferenceStore.quantityParserEnabled)
                {
                    if(item != null)
                    {
                        holder.detailView.setTextColor(0xffc2c2c2);
                        holder.detailView.setText(item.getQuantity());
                    }
                    else
                    {
                        holder.detailView.setTextColor(0xff000000);
                        holder.detailView.setText(QuantityParser.lastAmount);
                    }
                }
                else
                {
                    holder.detailView.setText("");
                }
            }
            SuggestionRowAdapter.applyRowColors(holder, rowContainer);
        }
        return convertView;
    }
}
