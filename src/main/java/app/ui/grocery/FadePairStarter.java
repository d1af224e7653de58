/*
 * Runnable that starts two fades together: one on the owner's success icon and one on its list
 * view. Posting it starts both on the same UI-thread turn.
 */
package app.ui.grocery;

import android.view.animation.AlphaAnimation;

public class FadePairStarter implements Runnable {
    public final ItemListScreen owner;
    public final AlphaAnimation headerFade;
    public final AlphaAnimation bodyFade;

    public FadePairStarter(ItemListScreen owner, AlphaAnimation headerFade, AlphaAnimation bodyFade) {
        this.owner = owner;
        this.headerFade = headerFade;
        this.bodyFade = bodyFade;
    }

    @Override
    public void run() {
        owner.successIcon.startAnimation(headerFade);
        owner.listView.startAnimation(bodyFade);
    }
}
