/*
 * Animation listener for the import screen's slide-in. It raises FeatureFlags.animating on start;
 * after the end, it posts a task that lowers the flag and clears the host's first content layer.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import app.ui.MainLayout;
import app.notify.FeatureFlags;

public class ImportAnimationListener implements Animation.AnimationListener {
    public final ImportScreen screen;
    public final MainLayout host;

    public ImportAnimationListener(ImportScreen screen, MainLayout host) {
        this.screen = screen;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FeatureFlags.animating = true;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // The posted task runs on a later UI-thread turn, so the flag stays raised until layer one
        // is actually cleared.
        screen.activity.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                FeatureFlags.animating = false;
                host.clearContentLayerOne();
            }
        });
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
