/*
 * Shows one message in a warning dialog with a fixed title, a divider, the caller's text, a second
 * divider and an OK button that only dismisses it. All views are built in the constructor, sized
 * through the activity's DensityDrawables and given two fonts loaded from assets. ShareDialog
 * shows it and then sets the window to the layout's dialog width with wrapped height.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DrawableFactory;
import display.density.DensityDrawables;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

public class WarningDialog extends Dialog {

	public WarningDialog(final Context context,String text) {
		super(context);

		// The context must be a MainActivity; any other Context makes this cast throw
		// ClassCastException.
		final MainActivity activity = (MainActivity) context;

		final DensityDrawables res = activity.mainLayout.getRes();

		// Both fonts are loaded from assets each time a dialog is built. The medium face is used
		// for the title and button, and the regular face for the message.
		final Typeface titleFont = Typeface.createFromAsset(activity.getAssets(),"fonts/Avenir_Next_Medium.ttf");
		final Typeface defaultFont = Typeface.createFromAsset(activity.getAssets(),"fonts/Avenir_Next_Regular.ttf");

		setCanceledOnTouchOutside(true);

		// Has to run before setContentView, because Android only accepts window features before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Rounded background
		final float corner = res.dpToPx(5);
		final ShapeDrawable dialog_background = new ShapeDrawable(new RoundRectShape(new float[] { corner, corner,corner, corner, corner, corner,corner, corner, corner }, null, null));
		dialog_background.getPaint().setColor(0xffffffff);
		getWindow().setBackgroundDrawable(dialog_background);

		getWindow().getAttributes().windowAnimations = R.style.dialog_style;

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// Making the root focusable in touch mode and then requesting focus puts focus on the
		// layout itself when the dialog opens.
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();

		final TextView dialogTitle = new TextView(activity);
		dialogTitle.setText(activity.getString(R.string.dialog_title_warning));

		res.setScaledTextSize(dialogTitle,21);
		dialogTitle.setTextColor(0xff49515b);
		dialogTitle.setGravity(Gravity.CENTER);
		dialogTitle.setTypeface(titleFont);

		final LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				res.dpToPx(50));

		dialogTitle.setLayoutParams(lParams1);

		layout.addView(dialogTitle);



		final View titleDivider = new View(getContext());
		// This title divider is 1 dp and scales with density, while the divider above the button
		// is one raw pixel.
		final LinearLayout.LayoutParams titleDividerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				res.dpToPx(1));

		titleDivider.setLayoutParams(titleDividerParams);
		res.setViewBackground(titleDivider, new ColorDrawable(0xffbac0c6));

		layout.addView(titleDivider);


		final TextView messageText = new TextView(getContext());
		messageText.setText(text);

		res.setScaledTextSize(messageText,18);
		messageText.setTextColor(0xff49515b);
		messageText.setTypeface(defaultFont);
		messageText.setGravity(Gravity.CENTER);

		final LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The message has 20 dp margins on every side and wraps its height, so a longer message
		// makes the dialog taller.
		lParams2.setMargins(res.dpToPx(20), res.dpToPx(20), res.dpToPx(20), res.dpToPx(20));

		messageText.setLayoutParams(lParams2);

		layout.addView(messageText);

		final View buttonDivider = new View(getContext());
		final LinearLayout.LayoutParams buttonDividerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				1);

		buttonDivider.setLayoutParams(buttonDividerParams);

		res.setViewBackground(buttonDivider, new ColorDrawable(0xffbac0c6));

		layout.addView(buttonDivider);

		// The top four values are zero and the bottom four equal corner. Read as radius pairs for
		// top-left, top-right, bottom-right and bottom-left, they round only the button's bottom
		// corners, matching the dialog's rounded bottom edge.
		final float[] outerR = new float[] { 0, 0, 0, 0, corner, corner, corner, corner };

		final GradientDrawable okNormalBackground = DrawableFactory.createGradient(outerR, 0xffebebeb);

		final GradientDrawable okPressedBackground = DrawableFactory.createGradient(outerR, 0x1e6a7d8e);

		final StateListDrawable okBackground = new StateListDrawable();

		// The pressed state is added first because a StateListDrawable uses the first entry that
		// matches, and the empty state set added next matches every state.
		okBackground.addState(new int [] { android.R.attr.state_pressed }, okPressedBackground);
		okBackground.addState(new int [] {  }, okNormalBackground);

		final TextView okBtn = new TextView(getContext());
		okBtn.setText(activity.getString(android.R.string.ok));

		res.setScaledTextSize(okBtn,20);
		okBtn.setTextColor(0xff49515b);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setPadding(0,res.dpToPx(10),0,res.dpToPx(10));
		res.setViewBackground(okBtn, okBackground);
		okBtn.setTypeface(titleFont);

		final LinearLayout.LayoutParams lParams3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		okBtn.setLayoutParams(lParams3);

		// The button only dismisses the dialog; nothing is reported back to the caller.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});

		layout.addView(okBtn);

		setContentView(layout);
	}

}
