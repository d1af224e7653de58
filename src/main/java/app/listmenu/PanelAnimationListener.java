/*
 * Waits for the menu's closing animation to end, then posts a PanelRemover to mainLayout, so the
 * views are removed after this callback returns rather than during it.
 */
package app.listmenu;

import android.view.animation.Animation;
import android.widget.LinearLayout;

public class PanelAnimationListener implements Animation.AnimationListener {
   public final HomeMenuView panel;
   public final LinearLayout layout;

   public PanelAnimationListener(HomeMenuView panel, LinearLayout layout) {
      this.panel = panel;
      this.layout = layout;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.panel.activity.mainLayout.post(new PanelRemover(this));
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
