package app.listmenu;

public class PanelRemover implements Runnable {
   public final PanelAnimationListener listener;

   public PanelRemover(PanelAnimationListener listener) {
      this.listener = listener;
   }

   /**
    * The overlay is removed first, then the panel, both from mainLayout.
    */
   public void run() {
      HomeMenuView menu = this.listener.panel;
      menu.activity.mainLayout.removeView(menu.overlay);
      PanelAnimationListener owner = this.listener;
      owner.panel.activity.mainLayout.removeView(owner.layout);
   }
}
