package app.ui.grocery;

import android.view.animation.AlphaAnimation;

/**
 * Starts the splash screen's fade on its panel view. It is posted so the animation begins after
 * being attached.
 */
public class PanelRunnable implements Runnable {
    public final SplashScreen screen;
    public final AlphaAnimation animation;

    public PanelRunnable(SplashScreen screen, AlphaAnimation animation) {
        this.screen = screen;
        this.animation = animation;
    }

    @Override
    public void run() {
        // panelView is read at run time, so buildView must have set it before this is posted.
        screen.panelView.startAnimation(animation);
    }
}
