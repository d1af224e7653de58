/*
 * Runnable that starts a given animation set on the owner's overlay view, so the start can be
 * posted to a view queue instead of run inline.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class OverlaySetStarter implements Runnable {
    public final OverlayPage owner;
    public final AnimationSet animation;

    public OverlaySetStarter(OverlayPage owner, AnimationSet animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void run() {
        owner.overlay.startAnimation(animation);
    }
}
