/*
 * Animation listener whose only work is to post a task after the animation ends. That task sets
 * the owner's out-of-sync label to GONE, so it no longer takes layout space.
 */
package app.ui.grocery;

import android.view.View;
import android.view.animation.Animation;

public class HideListListener implements Animation.AnimationListener {
    public final ItemListScreen owner;

    public HideListListener(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                owner.outOfSyncLabel.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
