/*
 * Shows a list icon on the left with the open list's item count written over its lower edge.
 * Callers change the number with addToCount and can call pulse to make it briefly grow and shrink
 * back.
 */
package app.listmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

public class CountBadge extends RelativeLayout {
   public TextView countView;
   public int itemCount;
   public ScaleAnimation pulseAnimation;

   public CountBadge(Context context) {
      super(context);
      DensityDrawables res = ((MainActivity)context).mainLayout.getRes();
      // The count is read from AppState.openList only here; after that it changes only through
      // addToCount.
      this.itemCount = AppState.openList.getItems().size();
      // Scales the number up to 1.4 times around its right edge at mid-height. With one repeat in
      // REVERSE mode it grows for 200 ms, then shrinks back for another 200 ms.
      this.pulseAnimation = new ScaleAnimation(1.0F, 1.4F, 1.0F, 1.4F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F);
      this.pulseAnimation.setDuration(200L);
      this.pulseAnimation.setRepeatCount(1);
      this.pulseAnimation.setRepeatMode(Animation.REVERSE);
      View icon = new View(context);
      Drawable iconDrawable = res.getScaledDrawable(R.drawable.list_autocomplete);
      DensityDrawables.setViewBackground(icon, iconDrawable);
      android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.addRule(RelativeLayout.CENTER_VERTICAL);
      params.setMargins(res.dpToPx(6), 0, 0, 0);
      icon.setLayoutParams(params);
      this.addView(icon);
      this.countView = new TextView(context);
      this.countView.setText((new StringBuilder()).append(this.itemCount).toString());
      this.countView.setTextColor(Color.WHITE);
      res.setScaledTextSize(this.countView, 16);
      // Tablets use a smaller bottom padding (7 dp instead of 11 dp), which places the
      // bottom-aligned number lower against the icon.
      if (!ScreenMetrics.isTablet()) {
         this.countView.setPadding(res.dpToPx(17), 0, 0, res.dpToPx(11));
      } else {
         this.countView.setPadding(res.dpToPx(17), 0, 0, res.dpToPx(7));
      }

      params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.countView.setLayoutParams(params);
      this.addView(this.countView);
   }

   /**
    * delta may be negative; nothing clamps the total, so the badge can show values below zero.
    */
   public void addToCount(int delta) {
      this.itemCount += delta;
      this.countView.setText((new StringBuilder()).append(this.itemCount).toString());
   }

   public void pulse() {
      this.countView.startAnimation(this.pulseAnimation);
   }
}
