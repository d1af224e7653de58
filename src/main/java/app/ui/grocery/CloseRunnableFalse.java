/*
 * Task that calls PreferenceStore.disableAnalytics with false for the owner's activity, dismisses
 * the overlay, then has the activity update its ad content.
 */
package app.ui.grocery;

import app.notify.PreferenceStore;

public class CloseRunnableFalse implements Runnable {
    public final OverlayPage owner;

    public CloseRunnableFalse(OverlayPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PreferenceStore.disableAnalytics(owner.activity, false);
        owner.dismiss();
        owner.activity.updateAdContent();
    }
}
