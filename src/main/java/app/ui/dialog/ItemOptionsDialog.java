/*
 * Shows a menu of three rows for one item: edit, delete, and a toggle between important and
 * unimportant. Each row is a TextView with an icon and a press highlight, and the click listeners
 * use the mainActivity and resources fields set in the constructor. Edit hands the item to
 * ItemEditDialog. Delete and the important toggle change the item and set its change flag, then
 * ask for a sync if the open list is synced and notify a connected watch.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.suggest.store.SyncController;
import app.suggest.store.WatchListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemOptionsDialog extends Dialog {

	/**
	 * Set once in the constructor from the context and read by the click listeners.
	 */
	public MainActivity mainActivity;
	/**
	 * Density helper from the activity's main layout, used for dp sizes, scaled text and
	 * drawables.
	 */
	public DensityDrawables resources;

	public ItemOptionsDialog(Context context, final Item item) {
		super(context);

		mainActivity = ((MainActivity)context);
		resources = mainActivity.mainLayout.getRes();

		Typeface customFont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Avenir_Next_Medium.ttf");

		this.setCanceledOnTouchOutside(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		float lowerRadius = resources.dpToPx(5);
		float[] dialogCorners = new float[] { lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius };
		ShapeDrawable dialogShapeDrawable = new ShapeDrawable(new RoundRectShape(dialogCorners, null, null));
		dialogShapeDrawable.getPaint().setColor(0xFFFFFFFF);
		this.getWindow().setBackgroundDrawable(dialogShapeDrawable);
		this.getWindow().getAttributes().windowAnimations = R.style.dialog_style;

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView editItem = new TextView(getContext());
		editItem.setText(getContext().getString(R.string.dialog_option_edit));
		resources.setScaledTextSize(editItem, 19);
		resources.setViewBackground(editItem, AppState.pressedState(new ColorDrawable(0x00000000), 0x4DBAC0C6));
		editItem.setTextColor(0xFF000000);
		editItem.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.edit), null, null, null);
		editItem.setCompoundDrawablePadding(resources.dpToPx(10));
		editItem.setPadding(resources.dpToPx(15), resources.dpToPx(10), resources.dpToPx(15), resources.dpToPx(10));
		editItem.setTypeface(customFont);
		LinearLayout.LayoutParams editItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editItem.setLayoutParams(editItemParams);
		editItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The edit dialog is built before this one is dismissed, then shown and given the
				// activity's dialog width. The layout is set after show() so it applies to the
				// live window.
				Dialog editDialog = new ItemEditDialog(mainActivity, item);
				ItemOptionsDialog.this.dismiss();
				editDialog.show();
				editDialog.getWindow().setLayout(mainActivity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		});
		mainLayout.addView(editItem);

		View divider = new View(getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		resources.setViewBackground(divider, new ColorDrawable(0xFFC2C2C2));
		mainLayout.addView(divider);

		TextView deleteItem = new TextView(getContext());
		deleteItem.setText(getContext().getString(R.string.item_options_dialog_delete_item));
		resources.setScaledTextSize(deleteItem, 19);
		resources.setViewBackground(deleteItem, AppState.pressedState(new ColorDrawable(0x00000000), 0x4DBAC0C6));
		deleteItem.setTextColor(0xFF000000);
		// The trash bitmap is wrapped in a new BitmapDrawable and tinted with SRC_IN, which keeps
		// the icon's alpha shape and fills it with the filter colour.
		BitmapDrawable deleteItemImage = resources.createBitmapDrawable(((BitmapDrawable)resources.getScaledDrawable(R.drawable.trash)).getBitmap());
		deleteItemImage.setColorFilter(0xFF0D0F12, PorterDuff.Mode.SRC_IN);
		deleteItem.setCompoundDrawablesWithIntrinsicBounds(deleteItemImage, null, null, null);
		deleteItem.setCompoundDrawablePadding(resources.dpToPx(14));
		deleteItem.setPadding(resources.dpToPx(17), resources.dpToPx(10), resources.dpToPx(15), resources.dpToPx(10));
		deleteItem.setTypeface(customFont);
		LinearLayout.LayoutParams deleteItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		deleteItem.setLayoutParams(deleteItemParams);
		deleteItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The item is deleted and its change flag set before the save, so the saved lists
				// and any sync started below see the deletion.
				mainActivity.listPanel.animateListShift(item.getLocalId(), false);
				// On tablets the start panel's adapter is also told that its data changed.
				if (ScreenMetrics.isTablet()) {
					mainActivity.startPanel.groceryAdapter.notifyDataSetChanged();
				}
				item.getChangeFlags().setDeletedChanged(true);
				DataStore.getInstance().saveListData(mainActivity);
				ItemOptionsDialog.this.dismiss();

				if (AppState.openList.isSynced()) {
					SyncController.getInstance().syncWhenOnline(mainActivity);
				}

				if (FeatureFlags.watchConnected) {
					WatchListener cloudSync = mainActivity.watchListener;
					// The watch gets a delete message only when the listener's watchState equals
					// 1; in any other state nothing is sent.
					if (cloudSync.watchState == 1) {
						// Delete message for this item
						JSONObject message = new JSONObject();
						// The message carries its type under "mt", a delete marker, and the item's
						// list id and local id.
						try {
							message.put("mt", 5);
							message.put("del", true);
							message.put("lid", item.getListId());
							message.put("id", item.getLocalId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						cloudSync.sendMessage(message.toString());
					}
				}
			}
		});
		mainLayout.addView(deleteItem);

		View divider2 = new View(getContext());
		divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		resources.setViewBackground(divider2, new ColorDrawable(0xFFC2C2C2));
		mainLayout.addView(divider2);

		TextView important = new TextView(getContext());
		// The row offers the opposite of the item's current state. An important item shows the
		// unimportant text with the empty star, and an unimportant item shows the important text
		// with the full star.
		if (item.isImportant()) {
			important.setText(getContext().getString(R.string.item_options_dialog_set_as_unimportant));
			important.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.star_empty), null, null, null);
		} else {
			important.setText(getContext().getString(R.string.item_options_dialog_set_as_important));
			important.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.star), null, null, null);
		}
		important.setCompoundDrawablePadding(resources.dpToPx(13));
		resources.setScaledTextSize(important, 19);
		resources.setViewBackground(important, AppState.pressedState(new ColorDrawable(0x00000000), 0x4DBAC0C6));
		important.setTextColor(0xFF000000);
		important.setPadding(resources.dpToPx(15), resources.dpToPx(10), resources.dpToPx(15), resources.dpToPx(10));
		important.setTypeface(customFont);
		LinearLayout.LayoutParams importantParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		important.setLayoutParams(importantParams);
		important.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The dialog is dismissed first. The list holding the item is then looked up by
				// the item's list id, not taken from the open list.
				ItemOptionsDialog.this.dismiss();

				GroceryList listBeingChanged = DataStore.getInstance().listData.getListByLocalId(item.getListId());
				if (item.isImportant()) {

					// The item is moved while it is still marked important, and only then cleared.
					listBeingChanged.moveAfterImportantItems(item);
					item.setImportant(false);

					mainActivity.listPanel.refresh();

				} else {

					// Here the flag is set before the item moves to the top. After the refresh,
					// selecting position 0 brings the top of the list, where the item now sits,
					// into view.
					item.setImportant(true);
					listBeingChanged.moveItemToTop(item);

					mainActivity.listPanel.refresh();
					mainActivity.listPanel.listView.setSelection(0);
				}

				// The flag is set for both directions of the toggle.
				item.getChangeFlags().setImportantChanged(true);

				// The sync check uses the open list's synced state, and the watch receives an
				// update for the whole open list rather than for the item.
				if (AppState.openList.isSynced()) {
					SyncController.getInstance().syncWhenOnline(mainActivity);
				}

				if (FeatureFlags.watchConnected) {
					mainActivity.watchListener.sendListUpdate(AppState.openList, false, false);
				}

			}
		});
		mainLayout.addView(important);

		this.setContentView(mainLayout);

	}

}
