/*
 * Builds a two-row share menu for the open list (AppState.openList). The invite row shares the
 * list or uploads it for syncing, and the export row hands the list's text to another app through
 * a send intent. All views are built in the constructor and sized through the activity's
 * DensityDrawables, and both rows' click handlers dismiss the dialog. buildLabel supplies each
 * row's label as a title followed by a smaller grey subtitle. When an upload is refused, a
 * WarningDialog explains why; a started upload shows a ConnectingDialog kept on the activity's
 * list panel.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.suggest.store.CloudAccount;
import app.suggest.store.SyncController;
import app.ui.grocery.ItemListScreen;

import app.util.DrawableFactory;
import display.density.DensityDrawables;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

public class ShareDialog extends Dialog {

	public ShareDialog(final Context context) {
		super(context);

		// The context must be a MainActivity, because its layout, sync manager and list panel are
		// used below; any other Context makes this cast throw ClassCastException.
		final MainActivity activity = (MainActivity) context;

		final DensityDrawables res = activity.mainLayout.getRes();

		final Typeface font = Typeface.createFromAsset(activity.getAssets(),"fonts/Avenir_Next_Medium.ttf");

		setCanceledOnTouchOutside(true);

		// Must run before the setContentView call at the end of the constructor, since Android
		// rejects window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Rounded background
		final float corner = res.dpToPx(5);
		// The same radius is used on every corner, so the white window background is a rounded
		// rectangle; dpToPx keeps the rounding the same physical size on every screen density.
		final ShapeDrawable dialog_background = new ShapeDrawable(new RoundRectShape(new float[] { corner, corner,corner, corner, corner, corner,corner, corner, corner }, null, null));
		dialog_background.getPaint().setColor(0xffffffff);
		getWindow().setBackgroundDrawable(dialog_background);

		getWindow().getAttributes().windowAnimations = R.style.dialog_style;

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));


		// "Invite"
		final LinearLayout inviteRow = new LinearLayout(activity);
		inviteRow.setOrientation(LinearLayout.HORIZONTAL);

		res.setViewBackground(inviteRow, AppState.pressedState(new ColorDrawable(Color.TRANSPARENT),0x4dbac0c6));

		inviteRow.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				res.dpToPx(65)));

		// The invite action is chosen in order. An already synced list is shared directly.
		// Otherwise the upload is refused with a warning when the list limit is reached or no
		// network is available. Otherwise the list is pushed and a connecting dialog is shown.
		// Every path ends in dismiss().
		inviteRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				if(AppState.openList.isSynced())
				{

					activity.syncManager.shareList(AppState.openList);

				}else{

					if(SyncController.getInstance().schedulerData.isListLimitReached()){

						final WarningDialog dialog = new WarningDialog(activity,activity.getString(R.string.list_limit_reached_warning));
						dialog.show();

						// Both warnings get their width after show(), set to the layout's dialog
						// width, while the height wraps the message.
						dialog.getWindow().setLayout(activity.mainLayout.getDialogWidth(),LayoutParams.WRAP_CONTENT);

					}else{

						if(!CloudAccount.isNetworkAvailable(activity)){

							final WarningDialog dialog = new WarningDialog(activity,activity.getString(R.string.cannot_upload_list_warning));
							dialog.show();

							dialog.getWindow().setLayout(activity.mainLayout.getDialogWidth(),LayoutParams.WRAP_CONTENT);

						}else{

							SyncController.getInstance().pushGroceryList(activity.syncManager.activity,AppState.openList,true);

							// Show Dialog
							final ItemListScreen listScreen = activity.listPanel;

							// The dialog is stored on the list panel's connectingDialog field
							// rather than in a local, so it stays reachable after this share
							// dialog dismisses itself a few lines later.
							listScreen.connectingDialog = new ConnectingDialog(listScreen.activity);
							listScreen.connectingDialog.show();

							listScreen.connectingDialog.getWindow().setLayout(listScreen.activity.mainLayout.getDialogWidth(),LayoutParams.WRAP_CONTENT);

						}

					}

				}

				dismiss();
			}

		});

		final ImageView inviteIcon = new ImageView(activity);
		inviteIcon.setImageDrawable(res.getScaledDrawable(R.drawable.share_dialog_add_user_icon));

		final LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				res.dpToPx(35),
				res.dpToPx(35));

		// A 35 dp icon with 15 dp margins above and below takes 15 + 35 + 15 = 65 dp, which
		// matches the row's fixed 65 dp height.
		lParams.setMargins(res.dpToPx(15), res.dpToPx(15), res.dpToPx(15), res.dpToPx(15));

		inviteIcon.setLayoutParams(lParams);

		inviteRow.addView(inviteIcon);

		final TextView inviteText = new TextView(getContext());
		inviteText.setText(buildLabel(activity,2));
		res.setScaledTextSize(inviteText,20);

		inviteText.setTextColor(0xff000000);

		final LinearLayout.LayoutParams lParams2 = DrawableFactory.createTextParams(inviteText,font, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		lParams2.gravity = Gravity.CENTER_VERTICAL;

		inviteText.setLayoutParams(lParams2);

		inviteRow.addView(inviteText);

		layout.addView(inviteRow);

		final View divider = new View(getContext());
		// The divider is one raw pixel tall and is not converted by dpToPx, so it stays a hairline
		// on every density.
		final LinearLayout.LayoutParams lParamsDivider = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				1);

		divider.setLayoutParams(lParamsDivider);

		res.setViewBackground(divider, new ColorDrawable(0xffc2c2c2));

		layout.addView(divider);

		// "Export"
		final LinearLayout listExport = new LinearLayout(activity);
		listExport.setOrientation(LinearLayout.HORIZONTAL);

		res.setViewBackground(listExport,AppState.pressedState(new ColorDrawable(Color.TRANSPARENT),0x4dbac0c6));

		listExport.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				res.dpToPx(65)));

		listExport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				// The dialog is dismissed first. The send intent carries the open list as plain
				// text from toShareText and is started directly, without a chooser.
				dismiss();

				final Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, AppState.openList.toShareText(activity));
				shareIntent.setType("text/plain");
				activity.startActivity(shareIntent);

			}

		});

		final ImageView export_icon = new ImageView(activity);
		export_icon.setImageDrawable(res.getScaledDrawable(R.drawable.share_dialog_export));

		final LinearLayout.LayoutParams lParamsExport = new LinearLayout.LayoutParams(
				res.dpToPx(35),
				res.dpToPx(35));

		lParamsExport.setMargins(res.dpToPx(15), res.dpToPx(15), res.dpToPx(15), res.dpToPx(15));

		export_icon.setLayoutParams(lParamsExport);

		listExport.addView(export_icon);

		final TextView export_icon_text = new TextView(getContext());
		export_icon_text.setText(buildLabel(activity,1));
		res.setScaledTextSize(export_icon_text,20);

		export_icon_text.setTextColor(0xff000000);

		final LinearLayout.LayoutParams lParams3 = DrawableFactory.createTextParams(export_icon_text,font,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		lParams3.gravity = Gravity.CENTER_VERTICAL;

		export_icon_text.setLayoutParams(lParams3);

		listExport.addView(export_icon_text);

		layout.addView(listExport);

		setContentView(layout);

	}

	/**
	 * Returns a two-line label for mode 1 (export) or mode 2 (invite), and null for any other
	 * mode. titleCount holds the title's length before the subtitle is joined on, and both spans
	 * run from that index to the end. For example, a 6-character title gives titleCount 6: indexes
	 * 0 to 5 keep the view's size and color, while index 6 onward is shrunk to 0.75 and greyed.
	 */
	public static SpannableString buildLabel(final MainActivity activity,int mode)
	{

		String title = "";
		String text = "";
		int titleCount = 0;

		if(mode == 1){

			title = activity.getString(R.string.share_dialog_export);
			text = activity.getString(R.string.share_dialog_send_as_text);
			titleCount = title.length();

			title = DrawableFactory.concat(title, "\n", text);

		}

		if(mode == 2){

			title = activity.getString(R.string.more_apps_share_dialog_title);
			text = activity.getString(R.string.share_dialog_invite);
			titleCount = title.length();

			title = DrawableFactory.concat(title, "\n", text);

		}

		// no label for an unknown mode
		if(title.equals("")){

			return null;

		}else{

			final SpannableString ss = new SpannableString(title);

			ss.setSpan(new RelativeSizeSpan(0.75f), titleCount, title.length(), 0);
			ss.setSpan(new ForegroundColorSpan(0xff999999), titleCount, title.length(), 0);

			return ss;

		}

	}

}
