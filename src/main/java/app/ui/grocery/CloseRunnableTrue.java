/*
 * Task that calls PreferenceStore.disableAnalytics with true for the owner's activity, dismisses
 * the overlay, then has the activity update its ad content.
 */
package app.ui.grocery;

import app.notify.PreferenceStore;

public class CloseRunnableTrue implements Runnable {
    public final OverlayPage owner;

    public CloseRunnableTrue(OverlayPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PreferenceStore.disableAnalytics(owner.activity, true);
        owner.dismiss();
        owner.activity.updateAdContent();
    }
}
