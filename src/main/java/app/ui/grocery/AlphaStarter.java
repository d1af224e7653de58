/*
 * Runnable that starts a given fade on the owner's list view, so the start can be posted to a
 * view's queue instead of run inline.
 */
package app.ui.grocery;

import android.view.animation.AlphaAnimation;

public class AlphaStarter implements Runnable {
    public final ItemListScreen owner;
    public final AlphaAnimation animation;

    public AlphaStarter(ItemListScreen owner, AlphaAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.listView.startAnimation(animation);
    }
}
