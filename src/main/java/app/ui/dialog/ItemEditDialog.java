/*
 * Builds a dialog for renaming an item in the open list and changing its quantity, with a title,
 * two single-line fields and an OK button stacked in one vertical column. The constructor records
 * the item's name and quantity as they are when the dialog is built, and the OK handler compares
 * the fields against those values to decide what changed. A new name is checked against the open
 * list for an item of the same name, and the item is then either renamed and linked to a matching
 * suggestion, or replaced by a revived deleted item, or refused with a warning. Changes then go to
 * sync and to a connected watch before the list panel is refreshed.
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

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import com.drabevik.kaiju.data.Suggestion;
import display.density.DensityDrawables;
import app.util.DrawableFactory;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.suggest.store.SyncController;

public class ItemEditDialog extends Dialog {

	public ItemEditDialog(Context context, final Item item) {
		super(context);

		// The context is cast to MainActivity, so the dialog can only be built from that activity;
		// any other context throws ClassCastException here.
		final MainActivity mainActivity = ((MainActivity)context);
		final DensityDrawables res = mainActivity.mainLayout.getRes();
		// These are snapshots for the OK handler. A field counts as changed only when its text
		// differs from these strings, so typing the same value back in is not a change.
		final String originalName = item.getName();
		final String originalQuantity = item.getQuantity();
		// The open list's colour tints the field backgrounds, text and highlight below.
		int listColor = AppState.openList.getColor();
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
		dialogTitle.setText(mainActivity.getString(R.string.edit_item_dialog_title));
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

		final EditText itemName = new EditText(this.getContext());
		// The name is set through a posted Runnable, so it lands on a later turn of the UI
		// thread's queue after the constructor returns, and it reads item.getName() at that time.
		mainActivity.mainLayout.post(new Runnable() {
			public void run() {
				itemName.setText(item.getName());
			}
		});
		itemName.setHint(mainActivity.getString(R.string.item_name_hint));
		res.setScaledTextSize(itemName, 18);
		// LengthFilter caps typed or pasted text at 256 characters, here and in the quantity
		// field.
		itemName.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(256) });
		itemName.setSingleLine(true);
		res.setViewBackground(itemName, AppState.fieldBackground(res,listColor));
		AppState.colorText(itemName, listColor);
		AppState.colorHighlight(itemName, listColor);
		// Keeps the full-screen extract editor from covering the dialog in landscape.
		itemName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		itemName.setTypeface(customFont);
		LinearLayout.LayoutParams itemNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemNameParams.setMargins(res.dpToPx(10), res.dpToPx(10), res.dpToPx(10), 0);
		itemName.setLayoutParams(itemNameParams);
		mainLayout.addView(itemName);

		final EditText itemQuantity = new EditText(this.getContext());
		// With an empty quantity nothing is posted, so the field stays blank and shows its hint.
		// An untouched blank field then reads as "", which matches originalQuantity, so no
		// quantity change is recorded.
		if (!item.getQuantity().equals("")) {
			mainActivity.mainLayout.post(new Runnable() {
				public void run() {
					itemQuantity.setText(item.getQuantity());
				}
			});
		}
		res.setScaledTextSize(itemQuantity, 18);
		itemQuantity.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(256) });
		itemQuantity.setSingleLine(true);
		res.setViewBackground(itemQuantity, AppState.fieldBackground(res,listColor));
		AppState.colorText(itemQuantity, listColor);
		AppState.colorHighlight(itemQuantity, listColor);
		itemQuantity.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		itemQuantity.setTypeface(customFont);
		LinearLayout.LayoutParams itemQuantityParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemQuantityParams.setMargins(res.dpToPx(10), res.dpToPx(10), res.dpToPx(10), res.dpToPx(10));
		itemQuantity.setLayoutParams(itemQuantityParams);
		itemQuantity.setHint(mainActivity.getString(R.string.edit_item_dialog_quantity_hint));	
		mainLayout.addView(itemQuantity);

		View divider2 = new View(getContext());
		divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		res.setViewBackground(divider2, new ColorDrawable(0xFFBAC0C6));
		mainLayout.addView(divider2);

		float[] bgCorners = new float[] { 0, 0, 0, 0, lowerRadius, lowerRadius, lowerRadius, lowerRadius };
		GradientDrawable createItemButtonDefault = DrawableFactory.createGradient(bgCorners, 0xFFEBEBEB);
		GradientDrawable createItemButtonPressed = DrawableFactory.createGradient(bgCorners,  0x1E6A7D8E);
		// The pressed state must be added before the empty state set, because StateListDrawable
		// uses the first entry that matches and the empty set matches every state.
		StateListDrawable createItemButtonState =  new StateListDrawable();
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

				String nameValue = itemName.getText().toString();

				// The open list is read once here, and the duplicate search, removal and
				// reactivation below all work on this list.
				GroceryList listBeingNotified = AppState.openList;

				boolean quantityChangeFlag = false;
				// The quantity is written to the item before the name is examined, so it stays on
				// the item on every path below, including the early returns.
				if (!itemQuantity.getText().toString().equals(originalQuantity)) {
					item.setQuantity(itemQuantity.getText().toString());
					quantityChangeFlag = true;
					item.getChangeFlags().setQuantityChanged(true);
				}

				boolean itemSyncNeedsUpdate = false;

				if (!nameValue.equals(originalName)) {

					// Clearing the name closes the dialog without renaming; a quantity change made
					// above still goes on to the sync and the refresh below.
					if (nameValue.equals("")) {

						ItemEditDialog.this.dismiss();
						if (!quantityChangeFlag) {
							return;
						}

					} else {

						// The name-changed flag is set before the duplicate lookup, so it is also
						// set on an item that the duplicate branches leave unrenamed or remove.
						item.getChangeFlags().setNameChanged(true);

						Item duplicateItem = listBeingNotified.findItemByName(nameValue);
						if (duplicateItem == null) {

							// When no item in the list has the new name, the item is renamed in
							// place and re-linked to the suggestion of that name, or to a new one
							// if none exists.
							item.setName(nameValue);

							Suggestion s = DataStore.getInstance().suggestionData.findByName(nameValue);
							if (s != null) {

								// Found a suggestion with the corresponding name
								item.setSuggestionId(s.getLocalId());

								// Might have been deleted
								if (s.isDeleted()) {
									DataStore.getInstance().suggestionData.markUsed(s.getLocalId());
								}

							} else {

								// No matching suggestion, must create one
								int newSuggestionId = DataStore.getInstance().suggestionData.allocateUserMadeId();
								// The new suggestion takes its id from allocateUserMadeId(), and
								// the item is pointed at that same id.
								s = new Suggestion(newSuggestionId, nameValue, true, false, 0);
								DataStore.getInstance().suggestionData.add(s);

								item.setSuggestionId(newSuggestionId);
							}

						} else {

							// A live item that already has the name stops the rename. For example,
							// renaming "Eggs" to "Milk" while "Milk" is active closes the dialog,
							// shows the warning and returns before sync or the watch update,
							// though the quantity set above stays on the item.
							if (!duplicateItem.isDeleted())	{

								ItemEditDialog.this.dismiss();
								mainActivity.listPanel.refresh();
								Dialog dupWarning = new WarningDialog(mainActivity, mainActivity.getString(R.string.no_duplicate_items_dialog_description));
								dupWarning.show();
								// The width is set after show() so that it applies to the window
								// now showing.
								dupWarning.getWindow().setLayout(mainActivity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
								return;
							}

							// When the item with the same name is deleted, the edited item is
							// removed and the deleted one is reactivated. The revived item takes
							// over the edited item's quantity, purchased and important state.
							listBeingNotified.deleteActiveItemByLocalId(item.getLocalId());
							listBeingNotified.reactivateItem(duplicateItem.getLocalId()); // Bring deleted item back to life

							duplicateItem.setQuantity(item.getQuantity());
							duplicateItem.setPurchased(item.isPurchased());
							duplicateItem.setImportant(item.isImportant());

							Suggestion s = DataStore.getInstance().suggestionData.findByName(duplicateItem.getName());
							if ((s != null) && (s.isDeleted())) {
								DataStore.getInstance().suggestionData.markUsed(s.getLocalId());
							}

							// moveItemAfter is called with the revived item and the edited item
							// only after the removal and reactivation above.
							listBeingNotified.moveItemAfter(duplicateItem, item);
						}

						// This is reached after either a rename or a revival. Together with
						// quantityChangeFlag, it gates the sync and watch calls below.
						itemSyncNeedsUpdate = true;
					}
				}

				// Sync runs only when the open list is synced and something changed. The watch
				// update below uses the same change test, but it sends the edited item object even
				// when a revived item has replaced it.
				if (AppState.openList.isSynced() && (itemSyncNeedsUpdate || quantityChangeFlag)) {
					SyncController.getInstance().syncWhenOnline(mainActivity);
				}

				if (FeatureFlags.watchConnected && (itemSyncNeedsUpdate || quantityChangeFlag)) {
					mainActivity.watchListener.sendItemUpdate(item);
				}

				// This dismiss also covers the emptied-name case that fell through because of a
				// quantity change, which has already called dismiss once.
				ItemEditDialog.this.dismiss();
				mainActivity.listPanel.refresh();
			}
		});
		mainLayout.addView(saveChange);

		this.setContentView(mainLayout);

	}

}
