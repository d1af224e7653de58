/*
 * When run, removes the menu's overlay and then the menu panel itself from mainLayout.
 */
package app.listmenu;

public class PanelRemover implements Runnable {
   public final PanelAnimationListener listener;

   public PanelRemover(PanelAnimationListener listener) {
      this.listener = listener;
   }

   public void run() {
      this.listener.panel.activity.mainLayout.removeView(this.listener.panel.overlay);
      this.listener.panel.activity.mainLayout.removeView(this.listener.layout);
   }
}
