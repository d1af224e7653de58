/*
 * Builds the dark action bar shown while the suggestions screen is being edited. At first only the
 * back title is visible. The confirm, divider, label and trash views start hidden, and other code
 * on the suggestions screen is expected to reveal them. Confirm resets the suggestions screen.
 * Trash gathers the selected suggestion rows from the screen's adapter. If any selected suggestion
 * is used by an item in the list data, a confirmation dialog is shown for the whole selection.
 * Otherwise each selected suggestion is removed directly.
 */
package app.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DrawableFactory;
import display.density.DensityDrawables;
import app.ui.MainLayout;
import app.ui.suggestions.SectionedSuggestionAdapter;
import app.ui.suggestions.SectionedSuggestionAdapter.ListItem;
import app.ui.suggestions.SectionedSuggestionAdapter.SuggestionItem;
import app.suggest.store.DataStore;
import app.ui.dialog.DeleteSuggestionsDialog;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.Suggestion;

import java.util.ArrayList;

public class SuggestionsEditBar extends LinearLayout {
    public DensityDrawables resources;

    public TextView titleView;
    public View confirmView;
    public View divider;
    public TextView labelView;
    public View trashView;

    public SuggestionsEditBar(Context context) {
        super(context);
        // Declared final so that the click listeners below can reach the activity and its
        // suggestionsScreen.
        final MainActivity activity = ((MainActivity) context);
        resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);

        setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        // A fixed colour, unlike the grocery toolbar, which is tinted with the open list's colour.
        DensityDrawables.setViewBackground(this, new ColorDrawable(0xff49515b));

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");

        titleView = new TextView(activity);
        titleView.setText(activity.getString(R.string.suggestions_edit_screen_title));
        resources.setScaledTextSize(titleView, MainLayout.adjustForDevice(20));
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        titleView.setTypeface(font);
        DensityDrawables.setViewBackground(titleView, AppState.pressedHighlight());
        // The back arrow is drawn to the left of the title text, so the entire title area acts as
        // the back control.
        titleView.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.arrow_back), null, null, null);
        titleView.setCompoundDrawablePadding(resources.dpToPx(5));
        titleView.setPadding(resources.dpToPx(6), 0, resources.dpToPx(6), 0);
        android.widget.LinearLayout.LayoutParams titleLp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleLp);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before going back so a second tap during the transition cannot call
                // dismiss twice.
                titleView.setEnabled(false);

                activity.suggestionsScreen.dismiss();
            }
        });
        addView(titleView);

        confirmView = new View(activity);
        Drawable doneIcon = resources.getScaledDrawable(R.drawable.tick);
        int doPad = (resources.dpToPx(MainLayout.getActionBarHeight()) - doneIcon.getIntrinsicWidth()) / 2;
        // Width and height are inset separately, which centres non-square icons too. For example,
        // a 56px bar and a 32x24 icon give 12px left and right and 16px top and bottom.
        int doVPad = (resources.dpToPx(MainLayout.getActionBarHeight()) - doneIcon.getIntrinsicHeight()) / 2;
        DensityDrawables.setViewBackground(confirmView, AppState.pressedIcon(new InsetDrawable(doneIcon, doPad, doVPad, doPad, doVPad)));
        android.widget.LinearLayout.LayoutParams confirmLp = new android.widget.LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight()));
        confirmView.setLayoutParams(confirmLp);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.suggestionsScreen.resetView();
            }
        });

        addView(confirmView);
        confirmView.setVisibility(View.GONE);

        divider = new View(activity);
        DensityDrawables.setViewBackground(divider, new ColorDrawable(0xffe5e5e5));

        android.widget.LinearLayout.LayoutParams divLp = new android.widget.LinearLayout.LayoutParams(resources.dpToPx(1), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // The divider is a 1dp line that stops 12dp short of the bar's top and bottom edges.
        divLp.setMargins(0, resources.dpToPx(12), 0, resources.dpToPx(12));

        divider.setLayoutParams(divLp);
        addView(divider);
        divider.setVisibility(View.GONE);

        labelView = new TextView(activity);
        resources.setScaledTextSize(labelView, 20);
        labelView.setTextColor(0xff49515b);
        labelView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        labelView.setPadding(resources.dpToPx(16), 0, 0, 0);
        android.widget.LinearLayout.LayoutParams labelLp = DrawableFactory.createTextParams(labelView, font, 0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the label fill the space between the divider and the trash button.
        labelLp.weight = 1;
        labelView.setLayoutParams(labelLp);
        addView(labelView);
        labelView.setVisibility(View.GONE);

        trashView = new View(activity);
		Drawable trashIcon = resources.getScaledDrawable(R.drawable.trash);
        int deletePad = (resources.dpToPx(MainLayout.getActionBarHeight()) - trashIcon.getIntrinsicWidth()) / 2;
        int deleteVPad = (resources.dpToPx(MainLayout.getActionBarHeight()) - trashIcon.getIntrinsicHeight()) / 2;
        DensityDrawables.setViewBackground(trashView, AppState.pressedIcon(new InsetDrawable(trashIcon, deletePad, deleteVPad, deletePad, deleteVPad)));
        android.widget.LinearLayout.LayoutParams deleteLp = new android.widget.LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight()));
        trashView.setLayoutParams(deleteLp);
        trashView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionedSuggestionAdapter adapter = activity.suggestionsScreen.adapter;
                ArrayList<SuggestionItem> selectedItems = new ArrayList<SuggestionItem>();
                // Only SuggestionItem rows with selected set are gathered. Any other kind of
                // adapter row is skipped.
                for (ListItem row : adapter.listItems) {
                    if (row instanceof SuggestionItem) {
                        SuggestionItem item = (SuggestionItem) row;
                        if (item.selected) {
                            selectedItems.add(item);
                        }
                    }
                }
                ArrayList<Suggestion> selectedSuggestions;
                for (SuggestionItem item : selectedItems) {
                	DataStore store =  DataStore.getInstance();
                	// As soon as one selected suggestion is referenced by an item in the list
                	// data, the whole selection goes to the dialog and the handler returns. No
                	// suggestion is removed directly on this path.
                	if(store.listData.hasItemWithSuggestion(item.suggestion.getLocalId()))  {
                		
		        		selectedSuggestions = new ArrayList<Suggestion>();
		                for(SuggestionItem i : selectedItems){
		                	selectedSuggestions.add(i.suggestion);
		                }
		                
		                DeleteSuggestionsDialog deleteSuggestionsDialog = new DeleteSuggestionsDialog(adapter.activity, selectedSuggestions);
		                deleteSuggestionsDialog.show();
		                // The width is set after show(), sizing the dialog to mainLayout's dialog
		                // width with a height that wraps its content.
		                deleteSuggestionsDialog.getWindow().setLayout(adapter.activity.mainLayout.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
		                return;
                	}
                }
                
                
                // Reached when no selected item was found in the list data, including an empty
                // selection, which removes nothing. Each suggestion is removed straight from the
                // adapter and resetView runs once per removed item.
                for(SuggestionItem i : selectedItems){
                	adapter.removeSuggestion(i.suggestion);
                	adapter.activity.suggestionsScreen.resetView();
                }
            }
        });
        addView(trashView);
        trashView.setVisibility(View.GONE);
    }
}
