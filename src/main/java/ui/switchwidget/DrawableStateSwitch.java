/*
 * Makes jumping drawables to their current state also refresh the renderer's track and thumb
 * indexes, without requesting a redraw from the result.
 */
package ui.switchwidget;

import android.content.Context;

public class DrawableStateSwitch extends AnimatedSwitch {
	public DrawableStateSwitch(Context context, SwitchDelegate delegate, boolean initialState) {
		super(context, delegate, initialState);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (state != null) {
			final int[] drawableState = getDrawableState();
			((SwitchRenderer) state).updateStates(drawableState);
		}
	}
}
