/*
 * Runs once the menu's close animation ends and removes the overlay, then the menu itself, from
 * the main layout.
 */
package app.listmenu;

public class MenuRemoveTask implements Runnable {
    public final MenuCloseListener closeListener;

    public MenuRemoveTask(MenuCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void run() {
        closeListener.menu.activity.mainLayout.removeView(closeListener.menu.overlay);
        closeListener.menu.activity.mainLayout.removeView(closeListener.view);
    }
}
