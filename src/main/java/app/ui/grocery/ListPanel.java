/*
 * Panel whose openImport shows an OverlayPage in content layer three, then slides this panel's
 * container down and fades it out over 200 ms. DismissListener raises the animating flag during
 * the run and clears layer four when it ends. The start is posted through ListPanelSetStarter.
 */
package app.ui.grocery;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.drabevik.kaiju.MainActivity;

import app.ui.MainLayout;

public class ListPanel extends BaseScreen {
    /**
     * Must be set before openImport runs, since the animation is attached to it and started on it.
     */
    public LinearLayout container;

    public ListPanel(MainActivity activity) {
        super(activity);
    }

    public boolean openImport() {
        OverlayPage importer = new OverlayPage(activity, 0);
        importer.show(activity.mainLayout.getContentLayerThreeContainer());

        final MainLayout finalLayout = activity.mainLayout;
        final AnimationSet set = new AnimationSet(true);
        // Y moves from 0 to 30% of the container's own height, so the panel shifts down while the
        // parallel fade takes it from opaque to transparent.
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 0.3f);

        slideUp.setDuration(200);
        set.addAnimation(slideUp);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        set.addAnimation(fadeOut);
        set.setAnimationListener(new DismissListener(this, finalLayout));

        container.setAnimation(set);
        activity.mainLayout.post(new ListPanelSetStarter(this, set));
        // Returns true unconditionally, once the overlay is shown and the animation is posted.
        return true;
    }
}
