/*
 * A general two-choice dialog. The caller supplies the title, the message, both button labels and
 * one Runnable per button. The constructor builds a vertical layout of title, divider, message,
 * divider and a row of two equal buttons in a white window with rounded corners. Back and outside
 * taps are switched off, so the dialog closes through its buttons, and each button runs its own
 * Runnable and then dismisses. The context must be a MainActivity, whose mainLayout supplies the
 * helper used for every size.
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

public class TwoButtonDialog extends Dialog {
   /**
    * The same object as the constructor's context, kept after the cast.
    */
   public MainActivity activity;
   
   public TwoButtonDialog(
   		Context context,
      String title,
      String text,
      String confirm,
      String decline,
   		final Runnable posRunnable,
   		final Runnable negRunnable
   ) {
      super(context);
      
      // The cast throws unless the context is a MainActivity.
      activity = (MainActivity) context;
      DensityDrawables res = activity.mainLayout.getRes();
      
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
      
      // Together with setCancelable(false) below, this means neither an outside tap nor back
      // closes the dialog. Only the buttons here call dismiss, so a press on one of them decides
      // which runnable runs.
      this.setCanceledOnTouchOutside(false);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setCancelable(false);
      
      // White drawable with rounded corners for Dialog.
      float radius = res.dpToPx(5);
      ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
         new float[] { radius, radius, radius, radius,
                       radius, radius, radius, radius,
                       radius }, null, null)
      );
      
      ((shape.getPaint())).setColor(0xFFFFFFFF);
      this.getWindow().setBackgroundDrawable(shape);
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
      // Caller text shown in a fixed 50 dp row; a long title does not make the row taller.
      titleTV.setText(title);
      res.setScaledTextSize(titleTV, 21);
      titleTV.setTextColor(0xFF49515B);
      titleTV.setGravity(Gravity.CENTER);
      titleTV.setTypeface(medium);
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
      // Caller text with 20 dp margins on every side and no padding; a null value leaves the view
      // empty.
      messageTV.setText(text);
      res.setScaledTextSize(messageTV, 18);
      messageTV.setTextColor(0xFF49515B);
      messageTV.setTypeface(regular);
      messageTV.setGravity(Gravity.CENTER);
      
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      );
      
      params.setMargins(
         res.dpToPx(20),
         res.dpToPx(20),
         res.dpToPx(20),
         res.dpToPx(20)
      );
      
      messageTV.setLayoutParams(params);
      
      mainView.addView(messageTV);
      
      View messageDivider = new View(getContext());
      // A raw 1-pixel height, while the title divider uses dpToPx(1).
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
      
      GradientDrawable button1NormalDraw =
         DrawableFactory.createGradient(corners, 0xFFEBEBEB);
      
      GradientDrawable button1PressDraw =
         DrawableFactory.createGradient(corners, 0x1E6A7D8E);
      
      StateListDrawable button1StateBG = new StateListDrawable();
      // Pressed comes before the empty state set because StateListDrawable uses the first match,
      // and the empty set matches every state.
      button1StateBG.addState(
         new int [] { android.R.attr.state_pressed },
         button1PressDraw
      );
      button1StateBG.addState(new int [0], button1NormalDraw);
      
      // 'OK'/'Confirm' text view box.
      TextView confirmTV = new TextView(getContext());
      // The caller's confirm label goes on the left button, decline on the right.
      confirmTV.setText(confirm);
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
      
      // Equal weights give the two buttons equal shares of the row's free width on either side of
      // the divider.
      confirmParams.weight = 0.5f;
      confirmTV.setLayoutParams(confirmParams);
      
      confirmTV.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View arg0) {
            // posRunnable must be non-null, as it is called without a check. It runs before
            // dismiss, so if it throws, the uncancellable dialog stays on screen.
            posRunnable.run();
            TwoButtonDialog.this.dismiss();
         }
      });
      
      buttonsView.addView(confirmTV);
      
      
      
      // Vertical divider between the buttons.
      View divider = new View(getContext());
      
      // One raw pixel wide, spanning the row's height.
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
      // Both labels go through createTextParams with the same typeface and weight, so neither
      // button's label is styled differently from the other's.
      declineTV.setText(decline);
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
            // negRunnable must be non-null as well, and it also runs before dismiss. Since back
            // and outside taps are off, this button is the dialog's only path to the decline
            // action.
            negRunnable.run();
            TwoButtonDialog.this.dismiss();
         }
      });
      
      buttonsView.addView(declineTV);
      
      
      
      mainView.addView(buttonsView);
      // Content is set last, after requestWindowFeature, which Android requires to come before it.
      this.setContentView(mainView);
   }
}
