/*
 * Animation listener that raises FeatureFlags.animating on start. After the end, it posts a task
 * that lowers the flag and clears host layers according to DisplaySettings.sortOrder as it stands
 * when the task runs.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import app.ui.MainLayout;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;

public class StateSyncListener implements Animation.AnimationListener {
    public final OverlayPage owner;
    public final MainLayout host;

    public StateSyncListener(OverlayPage owner, MainLayout host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FeatureFlags.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.mainLayout.post(new Runnable() {
            @Override public void run() {
                FeatureFlags.animating = false;
                // A value of 2 clears layer one, 3 clears layer two, and 6 clears both. Any other
                // value clears no layer, though the flag is still lowered.
                if (DisplaySettings.sortOrder == 2) {
                    host.clearContentLayerOne();
                }
                if (DisplaySettings.sortOrder == 3) {
                    host.clearContentLayerTwo();
                }
                if (DisplaySettings.sortOrder == 6) {
                    host.clearContentLayerOne();
                    host.clearContentLayerTwo();
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
