package app.ui.menu.listmenu;

import ui.switchwidget.SwitchBitmaps;
import ui.switchwidget.SwitchRenderer;

/**
 * Renderer of one settings switch. Switches that share a SwitchBitmaps cache share its bitmaps,
 * while each renderer keeps its own state indexes and track position.
 */
public class ListMenuRenderer extends SwitchRenderer {

	public ListMenuRenderer(SwitchBitmaps cache) {
		super(cache);
	}

	/**
	 * The thumb is as wide as it is tall, so it is drawn round.
	 */
	public int getThumbWidth() {
		// Example: height 30 and inset 2 give a 26 wide thumb, leaving the inset above and below
		// it.
		return cache.height - cache.inset * 2;
	}
}
