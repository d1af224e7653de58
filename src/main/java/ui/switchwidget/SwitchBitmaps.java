/*
 * Only the two bitmap arrays can be replaced; the state maps, size, inset and shadow radius are
 * fixed at construction.
 */
package ui.switchwidget;

import android.graphics.Bitmap;

/**
 * Shared rendering cache: state maps, the size and the rendered track and thumb
 * bitmaps.
 */
public class SwitchBitmaps {
	public final StateIndexMap trackStates, thumbStates;
	public Bitmap[] trackBitmaps, thumbBitmaps;
	public final int width, height;
	public final float shadowRadius;
	public final int inset;

	public SwitchBitmaps(StateIndexMap trackStates, StateIndexMap thumbStates, int widthPx, int heightPx, int inset, float shadowRadius) {
		this.trackStates = trackStates;
		this.thumbStates = thumbStates;
		width = widthPx;
		height = heightPx;
		this.shadowRadius = shadowRadius;
		this.inset = inset;
	}

	/**
	 * Recycles each bitmap and nulls its slot but keeps the array; a null array is ignored, while
	 * every element must be non-null.
	 */
	public static void recycleBitmaps(Bitmap[] bitmaps) {
		if (bitmaps == null) return;
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i].recycle();
			bitmaps[i] = null;
		}
	}
}
