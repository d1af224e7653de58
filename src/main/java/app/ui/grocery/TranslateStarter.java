package app.ui.grocery;

import android.view.animation.TranslateAnimation;

/**
 * Starts the given translate animation on the owner's out-of-sync label when posted.
 */
public class TranslateStarter implements Runnable {
    public final GroceryListScreen2 owner;
    public final TranslateAnimation animation;

    public TranslateStarter(GroceryListScreen2 owner, TranslateAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.outOfSyncLabel.startAnimation(animation);
    }
}
