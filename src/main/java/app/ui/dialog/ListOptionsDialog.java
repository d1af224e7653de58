/*
 * Builds a small untitled dialog with one row whose text and action depend on how many lists exist
 * when the dialog is built. Tapping the row dismisses this dialog, prepares the matching action as
 * a Runnable and hands it to a ConfirmationDialog with the matching prompt. Each action updates
 * the home screen, tells a connected watch, and ends by saving the list data so the change
 * persists.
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
import display.density.DensityDrawables;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;

/**
 * Options for a list on the home screen, opened by a long press. With more than one list it
 * deletes the list, animating its row out; the only list is cleared instead, as the list menu does.
 * Both ask for confirmation first. The context passed in must be a MainActivity.
 */
public class ListOptionsDialog extends Dialog {

	public MainActivity mainActivity;
	public DensityDrawables resources;

	public ListOptionsDialog(Context context, final GroceryList list, final int position) {
		super(context);

		mainActivity = ((MainActivity)context);
		resources = mainActivity.mainLayout.getRes();

		Typeface customFont = Typeface.createFromAsset(mainActivity.getAssets(), "fonts/Avenir_Next_Medium.ttf");

		this.setCanceledOnTouchOutside(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		float lowerRadius = resources.dpToPx(5);
		// RoundRectShape takes eight radii, an x and y pair for each of the four corners, so every
		// corner rounds by the same 5 dp; with no inset the shape is filled solid white.
		float[] dialogCorners = new float[] { lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius, lowerRadius };
		ShapeDrawable dialogShapeDrawable = new ShapeDrawable(new RoundRectShape(dialogCorners, null, null));
		dialogShapeDrawable.getPaint().setColor(0xFFFFFFFF);
		this.getWindow().setBackgroundDrawable(dialogShapeDrawable);
		this.getWindow().getAttributes().windowAnimations = R.style.dialog_style;

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Read once here, so a list added or removed while the dialog is open does not change
		// which action the row offers or which prompt is shown.
		final boolean canDelete = DataStore.getInstance().listData.getLists().size() > 1;

		TextView deleteList = new TextView(getContext());
		deleteList.setText(getContext().getString(canDelete ? R.string.menu_delete_list : R.string.menu_format_list));
		resources.setScaledTextSize(deleteList, 19);
		// Transparent at rest, with a translucent grey only while the row is pressed.
		DensityDrawables.setViewBackground(deleteList, AppState.pressedState(new ColorDrawable(0x00000000), 0x4DBAC0C6));
		deleteList.setTextColor(0xFF000000);
		BitmapDrawable deleteListImage = resources.createBitmapDrawable(((BitmapDrawable)resources.getScaledDrawable(R.drawable.trash)).getBitmap());
		// The filter goes on the drawable created just above from the scaled bitmap, and SRC_IN
		// recolours each opaque pixel of the trash icon to near-black.
		deleteListImage.setColorFilter(0xFF0D0F12, PorterDuff.Mode.SRC_IN);
		deleteList.setCompoundDrawablesWithIntrinsicBounds(deleteListImage, null, null, null);
		deleteList.setCompoundDrawablePadding(resources.dpToPx(14));
		deleteList.setPadding(resources.dpToPx(17), resources.dpToPx(10), resources.dpToPx(15), resources.dpToPx(10));
		deleteList.setTypeface(customFont);
		deleteList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		deleteList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Dismissed first so that only the confirmation dialog is left on screen.
				ListOptionsDialog.this.dismiss();
				Runnable callback;
				if (canDelete) {
					callback = new Runnable() {
						public void run() {
							// The id is taken before removal, because both the removal and the
							// watch message below need it.
							int localId = list.getLocalID();
							// On a tablet the list open in the second pane is replaced by the one
							// that takes its place; any other list leaves the pane as it is.
							int openAfter = -1;
							if (list == AppState.openList) {
								openAfter = mainActivity.startPanel.groceryAdapter.getAnimationTarget(position);
							}
							mainActivity.startPanel.removeWithAnimation(localId, openAfter);
							if (FeatureFlags.watchConnected) {
								mainActivity.watchListener.sendListDeleted(localId);
							}
							DataStore.getInstance().saveListData(mainActivity);
						}
					};
				} else {
					callback = new Runnable() {
						public void run() {
							list.deleteActiveItems();
							// The home row is refreshed in every case, but the list screen only
							// when it exists and shows this same list, since the open list may be
							// another one.
							mainActivity.startPanel.groceryAdapter.notifyDataSetChanged();
							if (mainActivity.listPanel != null && list == AppState.openList) {
								mainActivity.listPanel.updateEmptyState();
							}
							if (FeatureFlags.watchConnected) {
								mainActivity.watchListener.sendListUpdate(list, false, true);
							}
							DataStore.getInstance().saveListData(mainActivity);
						}
					};
				}
				// The callback is only passed on here; nothing changes until the user confirms.
				Dialog confirmation = new ConfirmationDialog(mainActivity, mainActivity.getString(canDelete ? R.string.list_delete_confirmation : R.string.list_format_confirmation), callback);
				confirmation.show();
				// Width set after show() to the layout's dialog width, with the height wrapping
				// the message.
				confirmation.getWindow().setLayout(mainActivity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		});
		mainLayout.addView(deleteList);

		this.setContentView(mainLayout);
	}
}
