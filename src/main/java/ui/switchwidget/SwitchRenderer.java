/*
 * Renders the switch's track and thumb into per-state bitmap arrays for the SwitchBitmaps cache
 * and records which cached entry the current drawable state selects. renderBitmaps builds the
 * paths for one part, a pill-shaped track or a shadowed thumb, and paints them once per distinct
 * color array from that part's StateIndexMap. updateStates turns a drawable state into the track
 * and thumb indexes that AnimatedSwitch.onDraw uses to pick bitmaps. Thumb rendering casts this to
 * ListMenuRenderer, so only such subclasses can render thumbs.
 */
package ui.switchwidget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.ui.menu.listmenu.ListMenuRenderer;

import java.util.List;

public abstract class SwitchRenderer implements SwitchDelegate {
	/**
	 * The shadow is offset along 325 degrees: with shadow radius 4 the sine and cosine give -2.3
	 * and 3.3, which the thumb branch turns into a shift of about 2.3 px right and 3.3 px down.
	 */
	public static final double SHADOW_ANGLE = Math.toRadians(325);
	public static final float SHADOW_SIN = (float) Math.sin(SHADOW_ANGLE);
	public static final float SHADOW_COS = (float) Math.cos(SHADOW_ANGLE);

	public final SwitchBitmaps cache;
	/**
	 * The bounds start at -1 so that the first check in AnimatedSwitch.onLayout always sees a
	 * change.
	 */
	public int lastTrackState = -1, lastThumbState = -1, left = -1, top = -1, right = -1, bottom = -1;

	public SwitchRenderer(SwitchBitmaps cache) {
		this.cache = cache;
	}

	/**
	 * Type 1 selects the track and any other value the thumb; the result is null when that part
	 * has no color arrays.
	 */
	public final Bitmap[] renderBitmaps(int type, int left, int top, int right, int bottom) {
		Bitmap[] result = null;
		List<int[]> states = (type == 1) ? cache.trackStates.uniqueStates : cache.thumbStates.uniqueStates;
		int stateCount = (states != null) ? states.size() : -1;
		if (stateCount > 0) {
			RenderedPaths paths = null;
			if (type == 1) {
				int widthTrack = Math.abs(right - left);
				int heightTrack = Math.abs(bottom - top);
				// A corner radius of half the height makes the ends semicircular, so a 100 x 40
				// track gets radius 20.
				float rTrack = (float) heightTrack / 2.0F;
				Path trackPath = new Path();
				trackPath.addRoundRect(new RectF(0.0F, 0.0F, (float) widthTrack, (float) heightTrack), rTrack, rTrack, Path.Direction.CW);
				Paint trackPaint = new Paint();
				trackPaint.setAntiAlias(true);
				trackPaint.setDither(true);
				paths = new RenderedPaths(widthTrack, heightTrack, new Path[]{trackPath}, new Paint[]{trackPaint});
			} else {
				/* The thumb is drawn over a blurred copy of itself, offset along the shadow angle */
				ListMenuRenderer renderer = (ListMenuRenderer) this;
				float shadowRadius = renderer.cache.shadowRadius;
				int widthThumb = renderer.getThumbWidth();
				SwitchBitmaps bitmaps = renderer.cache;
				// Thumb height is the cache height less the inset at top and bottom, and the
				// radius leaves out the rounded shadow margin: height 40, inset 4 and shadow 3
				// give 32 and (32 - 6) / 2 = 13.
				int heightThumb = bitmaps.height - bitmaps.inset * 2;
				float rThumb = (heightThumb - (int) (shadowRadius * 2.0F + 0.5F)) / 2.0F;
				Path thumbPath = new Path();
				// The thumb body leaves a shadowRadius margin on every side for the shadow.
				float thumbRight = widthThumb - shadowRadius;
				float thumbBottom = heightThumb - shadowRadius;
				thumbPath.addRoundRect(new RectF(shadowRadius, shadowRadius, thumbRight, thumbBottom), rThumb, rThumb, Path.Direction.CW);
				Path shadow = new Path();
				float dx = SHADOW_SIN * shadowRadius;
				float dy = SHADOW_COS * shadowRadius;
				shadow.addRoundRect(new RectF(shadowRadius - dx, dy + shadowRadius, thumbRight - dx, dy + thumbBottom), rThumb, rThumb,
						Path.Direction.CW);
				Paint shadowPaint = new Paint();
				shadowPaint.setAntiAlias(true);
				shadowPaint.setDither(true);
				shadowPaint.setMaskFilter(new BlurMaskFilter(renderer.cache.shadowRadius / 2.0F, BlurMaskFilter.Blur.NORMAL));
				Paint thumbPaint = new Paint();
				thumbPaint.setAntiAlias(true);
				thumbPaint.setDither(true);
				paths = new RenderedPaths(widthThumb, heightThumb, new Path[]{shadow, thumbPath}, new Paint[]{shadowPaint, thumbPaint});
			}
			int width = paths.width, height = paths.height;
			Path[] ps = paths.paths;
			Paint[] pts = paths.paints;
			// Returns null unless paths and paints pair up one to one.
			if (ps == null || ps.length <= 0 || pts == null || pts.length != ps.length)
				return null;
			result = new Bitmap[stateCount];
			Bitmap b;
			Canvas c;
			for (int i = 0; i < stateCount; i++) {
				int[] colors = states.get(i);
				// Each color array gets its own ARGB bitmap of the part's size, and the same Paint
				// objects are recolored for every one.
				b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				c = new Canvas(b);
				for (int j = 0; j < ps.length; j++) {
					Path p = ps[j];
					Paint t = pts[j];
					if (p != null && t != null) {
						// The track takes colors[0]; for the thumb the shadow takes colors[0] and
						// the body colors[1], so thumb color arrays need two entries, and drawing
						// in order puts the body over the shadow.
						if (type == 1) {
							t.setColor(colors[0]);
						} else if (j == 0) {
							t.setColor(colors[0]);
						} else if (j == 1) {
							t.setColor(colors[1]);
						}
						c.drawPath(p, t);
					}
				}
				result[i] = b;
			}
		}
		return result;
	}

	/**
	 * Returns true when either index differs from the last call; an index of -1, when no state set
	 * matches, makes onDraw skip that bitmap.
	 */
	public boolean updateStates(int[] states) {
		int mTrackState = cache.trackStates.indexOfState(states);
		boolean changed = false;
		if (mTrackState != lastTrackState)
			changed = true;
		lastTrackState = mTrackState;
		int mThumbState = cache.thumbStates.indexOfState(states);
		changed |= (mThumbState != lastThumbState);
		lastThumbState = mThumbState;
		return changed;
	}

	/**
	 * paths and paints pair by position and are drawn in array order.
	 */
	public static class RenderedPaths {
		public final int width, height;
		public final Path[] paths;
		public final Paint[] paints;

		public RenderedPaths(int w, int h, Path[] p, Paint[] pts) {
			width = w;
			height = h;
			paths = p;
			paints = pts;
		}
	}
}
