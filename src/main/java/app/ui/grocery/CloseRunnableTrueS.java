package app.ui.grocery;

import app.notify.PreferenceStore;

/**
 * Calls disableAnalytics with true, then closes the owner and refreshes the activity views.
 */
public class CloseRunnableTrueS implements Runnable {
    public final OverlayPage owner;

    public CloseRunnableTrueS(OverlayPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PreferenceStore.disableAnalytics(owner.activity, true);
        owner.dismiss();
        owner.activity.updateAdContent();
    }
}
