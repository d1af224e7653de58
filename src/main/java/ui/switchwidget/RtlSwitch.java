/*
 * Follows the view's layout direction, so right-to-left layouts mirror the track placement and the
 * checked end.
 */
package ui.switchwidget;

import android.content.Context;

public class RtlSwitch extends AccessibleSwitch {
	public RtlSwitch(Context context, SwitchDelegate delegate, boolean initialState) {
		super(context, delegate, initialState);
	}

	@Override
	public boolean isRtl() {
		return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
	}
}
