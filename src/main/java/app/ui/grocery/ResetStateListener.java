/*
 * Animation listener that raises FeatureFlags.animating on start. After the end, it posts a task
 * that lowers the flag, clears content layer one on phones only, drops the owner's container
 * animation, opens the editor when showList is set, and resets the layer type of the start panel's
 * views and the owner's views.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import app.notify.FeatureFlags;

public class ResetStateListener implements Animation.AnimationListener {
    public final ItemListScreen owner;

    public ResetStateListener(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FeatureFlags.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Everything here runs in a posted task on a later UI-thread turn, not inside the end
        // callback itself.
        owner.activity.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                FeatureFlags.animating = false;

                if (!ScreenMetrics.isTablet()) {
                    owner.activity.mainLayout.clearContentLayerOne();
                }

                owner.screenContainer.clearAnimation();
                if (owner.showList) {
                    // showList and animateOpen are read when this task runs, not when the listener
                    // was built.
                    owner.openEditor(owner.animateOpen);
                }

                DensityDrawables.resetLayerType(owner.activity.startPanel.headerView);
                DensityDrawables.resetLayerType(owner.activity.startPanel.listView);
                DensityDrawables.resetLayerType(owner.toolbar);
                DensityDrawables.resetLayerType(owner.emptyView);
                DensityDrawables.resetLayerType(owner.listView);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
