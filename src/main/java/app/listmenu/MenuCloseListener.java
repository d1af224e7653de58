package app.listmenu;

import android.view.animation.Animation;
import android.widget.ScrollView;

/**
 * Listens for the end of the menu's close animation. menu and view are the same object when built
 * from dismiss().
 */
public class MenuCloseListener implements Animation.AnimationListener {
    public final ListMenuView menu;
    public final ScrollView view;

    public MenuCloseListener(ListMenuView menu, ScrollView view) {
        this.menu = menu;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    /**
     * Removal is posted because the end callback runs during drawing, and removing views there
     * would change the hierarchy mid-pass.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        // Remove the overlay and the menu from the main layout on a later frame.
        menu.activity.mainLayout.post(new MenuRemoveTask(this));
    }
}
