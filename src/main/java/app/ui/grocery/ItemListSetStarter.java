/*
 * Runnable that starts a given animation set on the owner's screen container, so the start can be
 * posted to a view queue rather than run inline.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class ItemListSetStarter implements Runnable {
    public final ItemListScreen owner;
    public final AnimationSet animation;

    public ItemListSetStarter(ItemListScreen owner, AnimationSet animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.screenContainer.startAnimation(animation);
    }
}
