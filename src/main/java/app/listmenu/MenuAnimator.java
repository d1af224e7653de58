package app.listmenu;

import android.view.animation.AnimationSet;
import android.widget.ScrollView;

/**
 * Runnable that starts the given animation on the list menu. The menu argument is not stored.
 */
public class MenuAnimator implements Runnable {
   public final ScrollView view;
   public final AnimationSet animation;

   public MenuAnimator(ListMenuView menu, ScrollView view, AnimationSet animation) {
      this.view = view;
      this.animation = animation;
   }

   /**
    * startAnimation must be called on the UI thread, so this runnable has to run there.
    */
   public void run() {
      this.view.startAnimation(this.animation);
   }
}
