/*
 * Runnable that starts a given animation set on the panel's container. openImport posts it so the
 * slide-out begins on a later UI-thread turn.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class ListPanelSetStarter implements Runnable {
    public final ListPanel owner;
    public final AnimationSet animation;

    public ListPanelSetStarter(ListPanel owner, AnimationSet animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.container.startAnimation(animation);
    }
}
