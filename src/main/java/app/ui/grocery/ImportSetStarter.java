/*
 * Runnable that starts a given animation set on the import screen's container. buildView posts it
 * so the slide-in begins on a later UI-thread turn.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class ImportSetStarter implements Runnable {
    public final ImportScreen screen;
    public final AnimationSet animation;

    public ImportSetStarter(ImportScreen screen, AnimationSet animation) {
        this.screen = screen;
        this.animation = animation;
    }

    @Override
    public void run() {
        screen.container.startAnimation(animation);
    }
}
