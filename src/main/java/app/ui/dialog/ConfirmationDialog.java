/*
 * Builds a confirmation dialog entirely in code: a fixed title, a caller-supplied message and a
 * row of OK and Cancel buttons inside a white window with rounded corners. The constructor does
 * all the work. It stacks title, divider, message, divider and button row in one vertical
 * LinearLayout, then installs that with setContentView. Only OK runs the caller's Runnable, and it
 * runs it before dismissing; Cancel, back and a tap outside just close the dialog. The context
 * must be a MainActivity, because it is cast to one and its mainLayout supplies the
 * DensityDrawables helper that every size below goes through.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import display.density.DensityDrawables;
import app.util.DrawableFactory;

public class ConfirmationDialog extends Dialog {
   /**
    * The same object as the constructor's context, kept after the cast.
    */
   public MainActivity activity;
   
   public ConfirmationDialog(
   		Context context,
      String message,
   		final Runnable runnable
  ) {
      super(context);
      
      // Throws ClassCastException if the dialog is created from any context that is not a
      // MainActivity.
      activity = (MainActivity) context;
      // Every pixel size and text size below is computed through res, so all dp values depend on
      // this one helper.
      DensityDrawables res = activity.mainLayout.getRes();
      
      // Both typefaces are loaded from assets each time a dialog is built. Medium is set on the
      // title and handed to createTextParams for both buttons; regular is set on the message.
      Typeface medium =
         Typeface.createFromAsset(
            activity.getAssets(),
            "fonts/Avenir_Next_Medium.ttf"
         );
      
      Typeface regular =
         Typeface.createFromAsset(
            activity.getAssets(),
            "fonts/Avenir_Next_Regular.ttf"
         );
      
      // A tap outside dismisses the dialog without running the runnable, the same outcome as
      // Cancel.
      this.setCanceledOnTouchOutside(true);
      // This must stay before setContentView at the end, since Android rejects window feature
      // requests once content has been set.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      
      // White drawable with rounded corners for Dialog.
      float radius = res.dpToPx(5);
      // RoundRectShape reads the radii as x/y pairs per corner, so all four window corners get the
      // same 5 dp radius.
      ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
         new float[] { radius, radius, radius, radius,
                       radius, radius, radius, radius,
                       radius }, null, null)
      );
      
      ((shape.getPaint())).setColor(0xFFFFFFFF);
      // The window background carries the rounded white shape, so the child views must leave the
      // corners uncovered or paint matching rounded shapes, as the buttons do.
      this.getWindow().setBackgroundDrawable(shape);
      // Written into the window attributes during construction, so the style applies when the
      // caller shows the dialog.
      this.getWindow().getAttributes().windowAnimations = R.style.dialog_style;
      
      
      
      // Dialog is actually two separate views, the top one with title and
      // dialog text, and the bottom with options (buttons).
      LinearLayout mainView = new LinearLayout(context);
      mainView.setOrientation(LinearLayout.VERTICAL);
      mainView.setLayoutParams(new ViewGroup.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.MATCH_PARENT
      ));
      
      mainView.setFocusableInTouchMode(true);
      mainView.requestFocus();
      
      
      
      // TOP TEXT VIEW
      TextView titleTV = new TextView(activity);
      titleTV.setText(activity.getString(R.string.dialog_title_confirmation));
      res.setScaledTextSize(titleTV, 21);
      titleTV.setTextColor(0xFF49515B);
      titleTV.setGravity(Gravity.CENTER);
      titleTV.setTypeface(medium);
      // The title row has a fixed 50 dp height whatever the string length.
      titleTV.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         res.dpToPx(50)
      ));
      
      mainView.addView(titleTV);
      
      View titleDivider = new View(getContext());
      titleDivider.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         res.dpToPx(1)
      ));
      DensityDrawables.setViewBackground(titleDivider, new ColorDrawable(0xFFBAC0C6));
      mainView.addView(titleDivider);
      
      
      
      // MESSAGE TEXT VIEW
      TextView messageTV = new TextView(getContext());
      // The message is plain text; a null message leaves the view empty.
      messageTV.setText(message);
      res.setScaledTextSize(messageTV, 18);
      messageTV.setTextColor(0xFF49515B);
      messageTV.setTypeface(regular);
      messageTV.setGravity(Gravity.CENTER);
      
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      );
      
      // The message itself has no padding; these 20 dp margins on every side are what hold it away
      // from the dividers and window edges.
      params.setMargins(
         res.dpToPx(20),
         res.dpToPx(20),
         res.dpToPx(20),
         res.dpToPx(20)
      );
      
      messageTV.setLayoutParams(params);
      
      mainView.addView(messageTV);
      
      View messageDivider = new View(getContext());
      // The height is a raw 1 pixel, not passed through dpToPx like the title divider, so this
      // line stays one pixel thick on every density.
      messageDivider.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         1
      ));
      DensityDrawables.setViewBackground(messageDivider, new ColorDrawable(0xFFBAC0C6));
      mainView.addView(messageDivider);
      
      
      
      // Buttons view.
      LinearLayout buttonsView = new LinearLayout(activity);
      buttonsView.setOrientation(LinearLayout.HORIZONTAL);
      buttonsView.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      ));
      
      // BUTTON #1
      float corners [] = new float [] {
         0.0f, 0.0f, // top-left
         0.0f, 0.0f, // top-right
         0.0f, 0.0f, // bot-right
         radius, radius // bot-left
      };
      
      // Only the bottom-left corner is rounded, by the window's radius, so the left button's
      // pressed and normal fills follow the dialog's lower-left curve. The right button mirrors
      // this on the bottom-right.
      GradientDrawable button1NormalDraw =
         DrawableFactory.createGradient(corners, 0xFFEBEBEB);
      
      GradientDrawable button1PressDraw =
         DrawableFactory.createGradient(corners, 0x1E6A7D8E);
      
      StateListDrawable button1StateBG = new StateListDrawable();
      
      // The pressed entry goes in first because StateListDrawable uses the first entry that
      // matches, and the empty state set added next matches every state; in the reverse order the
      // pressed fill would never show.
      button1StateBG.addState(
         new int [] { android.R.attr.state_pressed },
         button1PressDraw
      );
      
      button1StateBG.addState(new int [0], button1NormalDraw);
      
      // 'OK'/'Confirm' text view box.
      TextView confirmTV = new TextView(getContext());
      confirmTV.setText(activity.getString(android.R.string.ok));
      res.setScaledTextSize(confirmTV, 20);
      DensityDrawables.setViewBackground(confirmTV, button1StateBG);
      confirmTV.setTextColor(0xFF49515B);
      confirmTV.setGravity(Gravity.CENTER);
      confirmTV.setPadding(0, res.dpToPx(10), 0, res.dpToPx(10));
      
      LinearLayout.LayoutParams confirmParams =
         DrawableFactory.createTextParams(
            confirmTV, medium,
            0, ViewGroup.LayoutParams.WRAP_CONTENT
         );
      
      // Both buttons get weight 0.5, so they take equal shares of the row's free width on either
      // side of the 1-pixel divider.
      confirmParams.weight = 0.5f;
      confirmTV.setLayoutParams(confirmParams);
      
      confirmTV.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View arg0) {
            // The runnable runs before dismiss, so if it throws, the dialog stays open.
            runnable.run();
            ConfirmationDialog.this.dismiss();
         }
      });
      
      buttonsView.addView(confirmTV);
      
      
      
      // Vertical divider between the buttons.
      View divider = new View(getContext());
      
      // One raw pixel wide; MATCH_PARENT height makes it span the full height of the button row.
      divider.setLayoutParams(new LinearLayout.LayoutParams(
         1,
         ViewGroup.LayoutParams.MATCH_PARENT
      ));
      DensityDrawables.setViewBackground(divider, new ColorDrawable(0xFFBAC0C6));
      
      buttonsView.addView(divider);
      
      
      
      // BUTTON #2
      corners = new float [] {
         0.0f, 0.0f, // top-left
         0.0f, 0.0f, // top-right
         radius, radius, // bot-right
         0.0f, 0.0f // bot-left
      };
      
      GradientDrawable button2NormalDraw =
         DrawableFactory.createGradient(corners, 0xFFEBEBEB);
      
      GradientDrawable button2PressDraw =
         DrawableFactory.createGradient(corners, 0x1E6A7D8E);
      
      StateListDrawable button2StateBG = new StateListDrawable();
      
      button2StateBG.addState(
         new int [] { android.R.attr.state_pressed },
         button2PressDraw
      );
      
      button2StateBG.addState(new int [0], button2NormalDraw);
      
      TextView declineTV = new TextView(getContext());
      declineTV.setText(activity.getString(android.R.string.cancel));
      res.setScaledTextSize(declineTV, 20);
      DensityDrawables.setViewBackground(declineTV, button2StateBG);
      declineTV.setTextColor(0xFF49515B);
      declineTV.setGravity(Gravity.CENTER);
      declineTV.setPadding(0, res.dpToPx(10), 0, res.dpToPx(10));
      
      LinearLayout.LayoutParams declineParams =
         DrawableFactory.createTextParams(
            declineTV, medium,
            0, ViewGroup.LayoutParams.WRAP_CONTENT
         );
      
      declineParams.weight = 0.5f;
      declineTV.setLayoutParams(declineParams);
      
      declineTV.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View arg0) {
            // Cancel only dismisses; the runnable is never called on this path.
            ConfirmationDialog.this.dismiss();
         }
      });
      
      buttonsView.addView(declineTV);
      
      
      
      mainView.addView(buttonsView);
      
      // Nothing above is visible until this layout is installed and the caller calls show().
      this.setContentView(mainView);
   }
}
