/*
 * Animation listener that ignores start and repeat. After the end, it posts a task to the host
 * that clears content layer two on phones and layer three on tablets.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import display.density.ScreenMetrics;
import app.ui.MainLayout;

public class ReturnListener implements Animation.AnimationListener {
    public final MainLayout host;

    /**
     * The SplashScreen argument is accepted but not stored; only the host is kept.
     */
    public ReturnListener(SplashScreen owner, MainLayout host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.post(new Runnable() {
            @Override
            public void run() {
                if (!ScreenMetrics.isTablet()) {
                    host.clearContentLayerTwo();
                } else {
                    host.clearContentLayerThree();
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
