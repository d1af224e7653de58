/*
 * Builds a small drop-down panel with a settings row and a support row separated by a one-dp line,
 * plus a full-screen overlay view that closes the panel when touched. Both rows and the overlay
 * call dismissMenu, which shrinks and fades the panel. When that animation ends,
 * PanelAnimationListener posts a PanelRemover, which takes the overlay and the panel out of
 * mainLayout. Both views get RelativeLayout parameters, so they expect a RelativeLayout parent.
 */
package app.listmenu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import app.notify.DisplaySettings;
import app.notify.MotionCompat;
import app.ui.MainLayout;
import app.ui.grocery.OverlayPage;
import display.density.DensityDrawables;

public class HomeMenuView extends LinearLayout {
   public MainActivity activity;
   /**
    * Full-screen view that catches touches outside the panel; PanelRemover removes it together
    * with the panel.
    */
   public View overlay;

   public HomeMenuView(MainActivity activity) {
      super(activity);
      this.activity = activity;
      DensityDrawables res = activity.mainLayout.getRes();
      Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
      int rowHeight = res.dpToPx(48);
      this.setOrientation(LinearLayout.VERTICAL);
      this.setBackgroundDrawable(this.activity.mainLayout.getRes().getScaledDrawable(R.drawable.menu_background));
      // The height covers two 48 dp rows plus the 1 dp divider, 97 dp, plus 4 extra raw pixels.
      // The width is fixed at 210 dp.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(res.dpToPx(210), res.dpToPx(97) + 4);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // The action bar height is converted as a dp value and used as the top margin, so the panel
      // opens just below the bar, 4 dp in from the right edge.
      params.setMargins(0, res.dpToPx(MainLayout.getActionBarHeight()), res.dpToPx(4), 0);
      this.setLayoutParams(params);
      this.overlay = new View(this.activity);
      params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.overlay.setLayoutParams(params);
      // touching outside the menu closes it
      this.overlay.setOnTouchListener(new OnTouchListener() {
         public boolean onTouch(View view, MotionEvent event) {
            // The menu closes on release. Returning true consumes every
            // touch, so nothing underneath the overlay receives touches while it is shown.
            if((event.getAction() & MotionCompat.getActionMask()) == MotionEvent.ACTION_UP) {
               HomeMenuView.this.dismissMenu();
            }

            return true;
         }
      });
      TextView settingsItem = new TextView(this.activity);
      settingsItem.setText(this.activity.getString(R.string.menu_settings));
      settingsItem.setGravity(Gravity.CENTER_VERTICAL);
      settingsItem.setTextColor(Color.WHITE);
      settingsItem.setPadding(res.dpToPx(15), 0, 0, 0);
      settingsItem.setSingleLine(true);
      settingsItem.setEllipsize(TextUtils.TruncateAt.END);
      res.setScaledTextSize(settingsItem, 21);
      settingsItem.setTypeface(typeface);
      DensityDrawables.setViewBackground(settingsItem, AppState.pressedHighlight());
      // A fresh LayoutParams is created for each child, even though the itemParams variable is
      // reused.
      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
      settingsItem.setLayoutParams(itemParams);
      settingsItem.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            HomeMenuView.this.dismissMenu();
            // The sort order is set after the menu starts closing and before the settings page is
            // created and shown in the third content layer.
            DisplaySettings.sortOrder = 2;
            (new OverlayPage(HomeMenuView.this.activity, 1)).show(HomeMenuView.this.activity.mainLayout.getContentLayerThreeContainer());
         }
      });
      this.addView(settingsItem);
      View divider = new View(this.activity);
      itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, res.dpToPx(1));
      divider.setLayoutParams(itemParams);
      DensityDrawables.setViewBackground(divider, new ColorDrawable(-11579569));
      this.addView(divider);
      TextView supportItem = new TextView(this.activity);
      supportItem.setText(this.activity.getString(R.string.menu_support));
      supportItem.setGravity(Gravity.CENTER_VERTICAL);
      supportItem.setTextColor(Color.WHITE);
      supportItem.setPadding(res.dpToPx(15), 0, 0, 0);
      supportItem.setSingleLine(true);
      supportItem.setEllipsize(TextUtils.TruncateAt.END);
      res.setScaledTextSize(supportItem, 21);
      supportItem.setTypeface(typeface);
      DensityDrawables.setViewBackground(supportItem, AppState.pressedHighlight());
      itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
      supportItem.setLayoutParams(itemParams);
      supportItem.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            HomeMenuView.this.dismissMenu();
            // Builds a send request with a fixed recipient and a subject formed from help_subject
            // with the app name filled in; createChooser lets the user pick the app that handles
            // it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, HomeMenuView.this.getContext().getString(R.string.help_subject, HomeMenuView.this.getContext().getString(R.string.app_name)));
            HomeMenuView.this.getContext().startActivity(Intent.createChooser(intent, ""));
         }
      });
      this.addView(supportItem);
   }

   /**
    * Shrinks the panel to 40% toward a pivot at 95% of its width on its top edge while fading it
    * out. Both parts last 100 ms and run together in one set.
    */
   public void dismissMenu() {
      AnimationSet animationSet = new AnimationSet(true);
      ScaleAnimation shrink = new ScaleAnimation(1.0F, 0.4F, 1.0F, 0.4F, Animation.RELATIVE_TO_SELF, 0.95F, Animation.RELATIVE_TO_SELF, 0.0F);
      shrink.setDuration(100L);
      animationSet.addAnimation(shrink);
      AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
      fade.setDuration(100L);
      animationSet.addAnimation(fade);
      // The menu is passed as both panel and layout, so the removal step takes out this view
      // itself along with its overlay.
      animationSet.setAnimationListener(new PanelAnimationListener(this, this));
      this.setAnimation(animationSet);
      // The start is posted to mainLayout, so the animation begins on a later pass of the UI
      // thread's message loop rather than inside the click or touch handler.
      this.activity.mainLayout.post(new Runnable() {
         public void run() {
            HomeMenuView.this.startAnimation(animationSet);
         }
      });
   }
}
