/*
 * Builds a dialog that renames a saved suggestion, with one name field and an OK button. A rename
 * works by replacing the suggestion: the old one is deleted, a new or revived suggestion takes the
 * new name, and every item linked to the old suggestion is rebuilt in its list against the
 * replacement. A name already held by a live suggestion is refused with a warning. The suggestions
 * screen is refreshed after any attempted rename, and the dialog closes on every path through the
 * OK handler.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.Suggestion;
import display.density.DensityDrawables;
import app.util.DrawableFactory;
import app.suggest.store.DataStore;
import app.suggest.store.SyncController;

public class SuggestionEditDialog extends Dialog {

	public SuggestionEditDialog(Context context, final Suggestion suggestion) {
		super(context);

		// The context must be a MainActivity; otherwise the cast throws ClassCastException.
		final MainActivity mainActivity = ((MainActivity)context);
		final DensityDrawables res = mainActivity.mainLayout.getRes();
		// This is the name at build time. OK treats the text as a rename only when it is non-empty
		// and differs from this.
		final String originalName = suggestion.getName();
		Typeface customFont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Avenir_Next_Medium.ttf");

		this.setCanceledOnTouchOutside(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		float lowerRadius = res.dpToPx(5);
		float[] dialogCorners = new float[] { lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius };
		ShapeDrawable dialogShapeDrawable = new ShapeDrawable(new RoundRectShape(dialogCorners, null, null));
		dialogShapeDrawable.getPaint().setColor(0xFFFFFFFF);
		this.getWindow().setBackgroundDrawable(dialogShapeDrawable);
		this.getWindow().getAttributes().windowAnimations = R.style.dialog_style;

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mainLayout.setFocusableInTouchMode(true);
		mainLayout.requestFocus();

		TextView dialogTitle = new TextView(mainActivity);
		dialogTitle.setText(mainActivity.getString(R.string.suggestions_edit_dialog_title));
		res.setScaledTextSize(dialogTitle, 21);
		dialogTitle.setTextColor(0xFF49515B);
		dialogTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		dialogTitle.setTypeface(customFont);
		dialogTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(50)));
		mainLayout.addView(dialogTitle);

		View divider = new View(getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(1)));
		res.setViewBackground(divider, new ColorDrawable(0xFFBAC0C6));
		mainLayout.addView(divider);

		final EditText suggestionName = new EditText(this.getContext());
		suggestionName.setSingleLine(true);
		// The field is styled with colour 0 rather than a list colour, and the same value goes to
		// colorText and colorHighlight below.
		res.setViewBackground(suggestionName, AppState.fieldBackground(res,0));
		// The text is set on a later turn of the UI thread's queue through the activity layout's
		// post, and it reads the suggestion's name at that time.
		mainActivity.mainLayout.post(new Runnable() {
			public void run() {
				suggestionName.setText(suggestion.getName());
			}
		});
		AppState.colorText(suggestionName, 0);
		AppState.colorHighlight(suggestionName, 0);
		res.setScaledTextSize(suggestionName, 18);
		// Input is capped at 256 characters.
		suggestionName.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(256) });
		// Stops the landscape full-screen editor.
		suggestionName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		suggestionName.setTypeface(customFont);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(res.dpToPx(10), res.dpToPx(10), res.dpToPx(10), res.dpToPx(10));
		suggestionName.setLayoutParams(nameParams);
		suggestionName.setHint(mainActivity.getString(R.string.item_name_hint));	
		mainLayout.addView(suggestionName);

		View divider2 = new View(getContext());
		divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		res.setViewBackground(divider2, new ColorDrawable(0xFFBAC0C6));
		mainLayout.addView(divider2);

		float[] bgCorners = new float[] { 0, 0, 0, 0, lowerRadius, lowerRadius, lowerRadius, lowerRadius };
		GradientDrawable createItemButtonDefault = DrawableFactory.createGradient(bgCorners, 0xFFEBEBEB);
		GradientDrawable createItemButtonPressed = DrawableFactory.createGradient(bgCorners,  0x1E6A7D8E);
		StateListDrawable createItemButtonState =  new StateListDrawable();
		// The pressed state goes first because StateListDrawable uses the first matching entry,
		// and the empty set matches any state.
		createItemButtonState.addState(new int[] { android.R.attr.state_pressed }, createItemButtonPressed);
		createItemButtonState.addState(new int[] {}, createItemButtonDefault);

		TextView saveChange = new TextView(getContext());
		saveChange.setText(mainActivity.getString(android.R.string.ok));
		res.setScaledTextSize(saveChange, 20);
		saveChange.setTextColor(0xFF49515B);
		saveChange.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		saveChange.setPadding(0, res.dpToPx(10), 0, res.dpToPx(10));
		res.setViewBackground(saveChange, createItemButtonState);
		saveChange.setTypeface(customFont);
		LinearLayout.LayoutParams makeChangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		saveChange.setLayoutParams(makeChangeParams);
		saveChange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				String nameValue = suggestionName.getText().toString();

				// For example, clearing "Milk" to "" or leaving "Milk" unchanged skips this whole
				// block and only dismisses the dialog.
				if (!suggestionName.getText().toString().equals("") && !suggestionName.getText().toString().equals(originalName)) {

					boolean needsSync = false;
					// The lookup is by the new name. A hit that is not deleted means another live
					// suggestion already uses that name, which leads to the warning branch.
					Suggestion replacementSuggestion = DataStore.getInstance().suggestionData.findByName(nameValue);
					// With no live suggestion already using the new name, the rename works by
					// replacing the suggestion. The old suggestion is removed, and a new one with a
					// fresh id takes over its use count, or a deleted one of that name comes back.
					if (replacementSuggestion == null || replacementSuggestion.isDeleted()) {

						// Delete the original suggestion
						DataStore.getInstance().suggestionData.deleteByLocalId(suggestion.getLocalId());

						// A new suggestion copies the original's times-used count. A revived one
						// is only passed to markUsed, and its count is not copied from the
						// original.
						if (replacementSuggestion == null) {
							// Create the replacement suggestion
							replacementSuggestion = new Suggestion(DataStore.getInstance().suggestionData.allocateUserMadeId(), nameValue, true, false, 0);
							replacementSuggestion.setTimesUsed(suggestion.getTimesUsed());
							DataStore.getInstance().suggestionData.add(replacementSuggestion);
						} else {
							// Bring deleted suggestion back to life
							DataStore.getInstance().suggestionData.markUsed(replacementSuggestion.getLocalId());
						}

						// Replace every item that used the original suggestion
						ArrayList<Item> affectedItems = DataStore.getInstance().listData.getItemsBySuggestionId(suggestion.getLocalId());
						for (Item i : affectedItems) {

							// needsSync becomes true if any affected item is in a synced list. For
							// example, items in one synced list and one unsynced list still lead
							// to a single sync call after the loop.
							GroceryList affectedList = DataStore.getInstance().listData.getListByLocalId(i.getListId());
							if (affectedList.isSynced()) {
								needsSync = true;
							}

							// Each item is replaced rather than renamed. The old item is deleted,
							// and a new one is added with a fresh id, the new name, the old
							// quantity and the replacement suggestion id. Purchased and important
							// carry over through addOrMergeItem, and moveItemAfter places the new
							// item relative to the old one.
							affectedList.deleteActiveItemByLocalId(i.getLocalId());

							Item replacementItem = new Item(DataStore.getInstance().listData.generateItemId(), nameValue, i.getQuantity(), 0, affectedList.getLocalID(), replacementSuggestion.getLocalId());
							affectedList.addOrMergeItem(replacementItem, i.isPurchased(), i.isImportant());

							affectedList.moveItemAfter(replacementItem, i); // Preserve position in list
						}

					} else {

						// Prevented duplicate entry, alert user
						Dialog dupWarning = new WarningDialog(mainActivity, mainActivity.getString(R.string.no_duplicate_suggestions_dialog_description));
						dupWarning.show();
						dupWarning.getWindow().setLayout(mainActivity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
					}

					// needsSync is only set inside the replace branch, so the warning path never
					// starts a sync.
					if (needsSync) {
						SyncController.getInstance().syncWhenOnline(mainActivity);
					}

					// The refresh runs after both the replace branch and the warning branch.
					mainActivity.suggestionsScreen.refresh(true);
				}

				// Every path ends here, so the dialog closes whether the text was renamed,
				// refused, left empty or left unchanged.
				SuggestionEditDialog.this.dismiss();		// Cancel option, both empty text and not changing text fall-through to here
			}
		});
		mainLayout.addView(saveChange);

		this.setContentView(mainLayout);

	}

}
