/*
 * Runnable that starts a given slide on the owner's out-of-sync label, so the start can be posted
 * to a view queue instead of run inline.
 */
package app.ui.grocery;

import android.view.animation.TranslateAnimation;

public class TranslateStarter implements Runnable {
    public final ItemListScreen owner;
    public final TranslateAnimation animation;

    public TranslateStarter(ItemListScreen owner, TranslateAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.outOfSyncLabel.startAnimation(animation);
    }
}
