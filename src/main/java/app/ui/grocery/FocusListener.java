/*
 * Animation listener that raises the shared FeatureFlags.animating flag when its animation starts.
 * After it ends, it posts a task that lowers the flag and clears the host's third content layer.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import app.ui.MainLayout;
import app.notify.FeatureFlags;

public class FocusListener implements Animation.AnimationListener {
    public final ListPanel owner;
    public final MainLayout host;

    public FocusListener(ListPanel owner, MainLayout host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FeatureFlags.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag stays raised until this posted task runs on a later UI-thread turn, not at the
        // moment the end callback fires.
        owner.activity.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                FeatureFlags.animating = false;
                host.clearContentLayerThree();
            }
        });
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
