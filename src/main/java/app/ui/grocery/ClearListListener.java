/*
 * Animation listener that does nothing on start or repeat. After its animation ends, it posts a
 * task that drops the owner's list view animation and hides the success icon.
 */
package app.ui.grocery;

import android.view.View;
import android.view.animation.Animation;

public class ClearListListener implements Animation.AnimationListener {
    public final ItemListScreen owner;

    public ClearListListener(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the cleanup to a later UI-thread turn, after this end callback has
        // returned.
        owner.activity.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                owner.listView.clearAnimation();
                owner.successIcon.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
