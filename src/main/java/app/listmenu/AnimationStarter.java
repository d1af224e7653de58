/*
 * Starts the stored animation set on the stored panel when run, so the start can be posted and run
 * later; the menu argument is not kept.
 */
package app.listmenu;

import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

public class AnimationStarter implements Runnable {
   public final LinearLayout panel;
   public final AnimationSet animation;

   public AnimationStarter(HomeMenuView menu, LinearLayout panel, AnimationSet animation) {
      this.panel = panel;
      this.animation = animation;
   }

   public void run() {
      this.panel.startAnimation(this.animation);
   }
}
