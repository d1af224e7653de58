/*
 * Draws a toggle switch as a pre-rendered track bitmap with a thumb bitmap slid along it, where
 * thumbPosition is the thumb's x offset from the track's left edge, kept between thumbInset and
 * getThumbScrollRange(). onMeasure and onLayout size and place the track from the delegate's
 * SwitchBitmaps, rendering the bitmaps only when that cache is empty. onDraw advances any running
 * slide and paints the bitmaps picked by the renderer's last state indexes. Taps and drags end in
 * animateToState, whose finished slide posts animationTask to commit the checked state from where
 * the thumb stopped. The delegate must be both a ListMenuRenderer and a SwitchRenderer, since the
 * code casts it to each.
 */
package ui.switchwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;

import app.ui.menu.listmenu.ListMenuRenderer;

public class AnimatedSwitch extends CompoundButton {
	public final SwitchDelegate state;
	public final int thumbWidth;
	public final int thumbInset;
	public int thumbLeft, thumbTop, thumbRight, thumbBottom;
	// touchState: 0 idle, 1 pressed on the thumb, 2 dragging the thumb
	public int touchState, trackWidth, trackHeight;
	/**
	 * thumbPosition is in pixels from thumbLeft; touchX and touchY hold the last tracked touch
	 * point, and touchX keeps moving forward while dragging.
	 */
	public float touchX, touchY, thumbPosition;
	public int touchSlop;
	public int minFlingVelocity;
	public VelocityTracker velocityTracker = VelocityTracker.obtain();
	public static final int NO_OFFSET = 0;
	public final LinearInterpolator interpolator = new LinearInterpolator();
	/**
	 * Above zero while a slide runs and -1 when idle; animationStartPosition holds the position
	 * the slide ends at, and animationDuration is in milliseconds.
	 */
	public long animationStartTime = -1;
	public float animationDistance = 0;
	public float animationStartPosition;
	public float animationDuration;

	public AnimatedSwitch(Context context, SwitchDelegate delegate, boolean initialState) {
		super(context);
		state = delegate;
		thumbWidth = ((ListMenuRenderer) state).getThumbWidth();
		thumbInset = ((ListMenuRenderer) state).cache.inset;
		final ViewConfiguration viewConfig = ViewConfiguration.get(context);
		touchSlop = viewConfig.getScaledTouchSlop();
		minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
		refreshDrawableState();
		setChecked(initialState);
	}

	/**
	 * Decides checked from the thumb's side of the midpoint, using integer division: with inset 4
	 * and scroll range 56 the midpoint is 30, so in left-to-right a position of 30 or more counts
	 * as checked, and right-to-left flips the test.
	 */
	private boolean getTargetCheckedState() {
		if (isRtl())
			return thumbPosition <= ((thumbInset + getThumbScrollRange()) / 2);
		else return thumbPosition >= ((thumbInset + getThumbScrollRange()) / 2);
	}

	/**
	 * The largest thumb offset, e.g. 100 - 40 - 4 = 56 for a 100 px track and 40 px thumb, which
	 * leaves the same inset margin at both ends.
	 */
	private int getThumbScrollRange() {
		return (state == null) ? 0 : (trackWidth - thumbWidth - this.thumbInset);
	}

	/**
	 * Jumps without animating: checked sits at the scroll range in left-to-right and at the inset
	 * in right-to-left.
	 */
	private void setThumbPosition(boolean isChecked) {
		thumbPosition = isRtl() ? isChecked ? thumbInset : getThumbScrollRange() : isChecked ? getThumbScrollRange() : thumbInset;
	}

	/**
	 * Resetting the start time stops onDraw from moving the thumb and lets toggle start a new
	 * slide.
	 */
	public final void cancelAnimation() {
		animationStartTime = -1;
		setPressed(false);
	}

	public boolean isRtl() {
		return false;
	}

	/**
	 * Only starts a slide toward the end for the given state; the checked state changes later
	 * through animationTask, or at once when there is no distance to travel.
	 */
	public final void animateToState(boolean checked) {
		animationStartTime = System.currentTimeMillis();
		int thumbScrollRange = getThumbScrollRange();
		if (isRtl()) {
			animationDistance = Math.abs(thumbPosition - (checked ? thumbInset : thumbScrollRange));
			animationStartPosition = checked ? thumbInset : thumbScrollRange;
		} else {
			animationDistance = Math.abs(thumbPosition - (checked ? thumbScrollRange : thumbInset));
			animationStartPosition = checked ? thumbScrollRange : thumbInset;
		}
		// Duration is 100 ms for the full span, scaled by the share travelled: from 30 to 56 with
		// inset 4 it is 26 / 52 * 100 = 50 ms.
		animationDuration = ((animationDistance / (thumbScrollRange - thumbInset)) * 100);
		// Zero distance gives zero duration, so the state is committed directly instead of waiting
		// for a frame.
		if (animationDuration <= 0) {
			cancelAnimation();
			setChecked(checked);
		} else {
			invalidate();
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// Maps the new drawable state to track and thumb indexes and redraws only when either
		// index changed.
		int[] drawableState = getDrawableState();
		if (state != null && ((SwitchRenderer) state).updateStates(drawableState))
			invalidate();
	}

	/**
	 * Reserves trackWidth of padding on the side the track occupies, left in right-to-left and
	 * right otherwise, so the text is laid out beside the track.
	 */
	@Override
	public int getCompoundPaddingLeft() {
		if (!isRtl())
			return super.getCompoundPaddingLeft();
		return super.getCompoundPaddingLeft() + trackWidth;
	}

	/**
	 * Mirror of getCompoundPaddingLeft: the extra trackWidth goes on the right in left-to-right
	 * layouts.
	 */
	@Override
	public int getCompoundPaddingRight() {
		if (isRtl())
			return super.getCompoundPaddingRight();
		return super.getCompoundPaddingRight() + trackWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long animationTime = 0;
		// During a slide the thumb sits at the target minus the remaining linear distance: target
		// 56, distance 26, duration 50 ms and 25 ms elapsed leave 13 px, so a thumb left of the
		// target moves to 56 - 13 = 43.
		if (animationStartTime > 0) {
			animationTime = System.currentTimeMillis() - animationStartTime;
			// A frame in the same millisecond as the start, or past the duration, leaves the
			// position alone; the end branch below snaps it instead.
			if (animationTime > 0 && animationTime <= animationDuration) {
				float itpTime = interpolator.getInterpolation((float) animationTime / animationDuration);
				float targetPosition = animationDistance * (1 - itpTime);
				if (animationStartPosition < thumbPosition)
					targetPosition = animationStartPosition + targetPosition;
				else targetPosition = animationStartPosition - targetPosition;
				// Clamping keeps the thumb between the inset and the scroll range, so it is never
				// drawn outside the track.
				targetPosition = Math.max(thumbInset, Math.min(targetPosition, getThumbScrollRange()));
				this.thumbPosition = targetPosition;
			}
		}
		// The thumb is drawn at the track's left edge plus its offset, and vertically at the track
		// top plus the inset.
		float currentThumbLeft = thumbLeft + thumbPosition;
		SwitchRenderer renderer = (SwitchRenderer)state;
		SwitchBitmaps bitmaps = renderer.cache;
		int trackState = renderer.lastTrackState;
		// A state index of -1 or out of range, a missing array or a recycled bitmap skips that
		// layer instead of failing.
		Bitmap[] tracks = bitmaps.trackBitmaps; Bitmap b = null;
		if (tracks != null && trackState > -1 && trackState < tracks.length)
			b = tracks[trackState];
		if (b != null && !b.isRecycled())
			canvas.drawBitmap(b, renderer.left, renderer.top, null);
		int thumbState = renderer.lastThumbState;
		Bitmap[] thumbs = bitmaps.thumbBitmaps; b = null;
		if (thumbs != null && thumbState > -1 && thumbState < thumbs.length)
			b = thumbs[thumbState];
		if (b != null && !b.isRecycled())
			canvas.drawBitmap(b, currentThumbLeft, (renderer.top + bitmaps.inset), null);
		// Keeps requesting frames until the duration passes, then snaps to the target, stops the
		// slide and posts animationTask so the checked state follows the final position after this
		// draw.
		if (animationStartTime > 0) {
			if (animationTime < this.animationDuration)
				invalidate();
			else {
				thumbPosition = animationStartPosition;
				cancelAnimation();
				invalidate();
				post(animationTask);
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Each layout resets the thumb to the end for the current checked state.
		setThumbPosition(isChecked());
		int trackLeft, trackRight;
		// The track hugs the left padding edge in right-to-left and the right padding edge
		// otherwise, matching the space the compound padding overrides reserve.
		if (isRtl()) {
			trackLeft = getPaddingLeft();
			trackRight = trackLeft + trackWidth;
		} else {
			trackRight = getWidth() - getPaddingRight();
			trackLeft = trackRight - trackWidth;
		}
		int trackTop, trackBottom;
		// Vertical gravity places the track centered between the paddings, on the bottom padding,
		// or otherwise on the top padding; a 60 px high view without padding and a 40 px track
		// centered gives top 10.
		int vGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		switch (vGravity) {
			case Gravity.CENTER_VERTICAL:
				trackTop = ((getPaddingTop() + getHeight() - getPaddingBottom()) / 2) - (trackHeight / 2);
				trackBottom = trackTop + trackHeight;
				break;
			case Gravity.BOTTOM:
				trackBottom = getHeight() - getPaddingBottom();
				trackTop = trackBottom - trackHeight;
				break;
			case Gravity.TOP:
			default:
				trackTop = getPaddingTop();
				trackBottom = trackTop + trackHeight;
				break;
		}
		// The thumb bounds copy the track bounds, and onTouchEvent hit-tests against them.
		thumbLeft = trackLeft;
		thumbTop = trackTop;
		thumbBottom = trackBottom;
		thumbRight = trackRight;
		SwitchRenderer renderer = (SwitchRenderer)state;
		// Renderer bounds start at -1, so the first layout always enters here; bitmaps are
		// rendered only while the cache lacks them, so later layouts with new bounds reuse the
		// existing ones.
		if (renderer.left != trackLeft || renderer.top != trackTop || renderer.right != trackRight || renderer.bottom != trackBottom) {
			renderer.left = trackLeft;
			renderer.top = trackTop;
			renderer.right = trackRight;
			renderer.bottom = trackBottom;
			if (renderer.cache.trackBitmaps == null) {
				// Type 1 renders the track set and type 2 the thumb set, one bitmap per distinct
				// color array.
				Bitmap[] rendered = renderer.renderBitmaps(1, trackLeft, trackTop, trackRight, trackBottom);
				if (rendered != null) {
					SwitchBitmaps.recycleBitmaps(renderer.cache.trackBitmaps);
					renderer.cache.trackBitmaps = rendered;
				}
			}
			if (renderer.cache.thumbBitmaps == null) {
				Bitmap[] rendered = renderer.renderBitmaps(2, trackLeft, trackTop, trackRight, trackBottom);
				if (rendered != null) {
					SwitchBitmaps.recycleBitmaps(renderer.cache.thumbBitmaps);
					renderer.cache.thumbBitmaps = rendered;
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// trackWidth must be set before super.onMeasure, because the compound padding overrides
		// add it and so make the measured width leave room for the track.
		SwitchBitmaps bitmaps = ((SwitchRenderer)state).cache;
		int w = bitmaps.width, h = bitmaps.height;
		trackWidth = w;
		trackHeight = h;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();
		// Grows the measured size to at least the bitmap size, so a 30 px high measure with a 40
		// px track becomes 40.
		if (measuredHeight < h || measuredWidth < w)
			setMeasuredDimension(Math.max(measuredWidth, w), Math.max(measuredHeight, h));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event feeds the velocity tracker so that a release can be judged as a fling.
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		float x = ev.getX(), y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (isEnabled()) {
					int thumbTop = this.thumbTop;
					// A press counts as on the thumb within touchSlop of its bounds: thumbLeft 10,
					// position 30, slop 8 and thumb width 40 give an x range of 32 to 88,
					// exclusive.
					int l = (thumbLeft + (int) (thumbPosition + 0.5f)) - touchSlop;
					int r = thumbWidth + l + touchSlop * 2;
					int b = (thumbBottom + touchSlop);
					if (x > l && x < r && y > thumbTop - touchSlop && y < b) {
						touchState = 1;
						touchX = x;
						touchY = y;
					}
					// Any enabled press stops a running slide and claims the gesture by returning
					// true, even off the thumb, so the release can still toggle.
					cancelAnimation();
					setPressed(true);
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				// Every move asks the parent not to intercept, so a scrolling container does not
				// take over the drag.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				switch (touchState) {
					// A press that started off the thumb is un-pressed once the finger leaves the
					// track bounds widened by touchSlop, so its release will not toggle.
					case 0:
						int thumbTop = this.thumbTop;
						int l = (thumbLeft - touchSlop);
						int r = (thumbRight + touchSlop);
						int b = (thumbBottom + touchSlop);
						boolean withinY = y > thumbTop - touchSlop && y < b;
						boolean withinX = x > l && x < r;
						if (!withinX || !withinY)
							setPressed(false);
						break;
					// Dragging starts once the finger passes touchSlop on either axis; touchX is
					// reset so the thumb does not jump by the slop distance.
					case 1:
						if (Math.abs(x - touchX) > touchSlop || Math.abs(y - touchY) > touchSlop) {
							touchState = 2;
							touchX = x;
							return true;
						}
						break;
					// touchX advances only when the thumb actually moved, so after overshooting an
					// end the finger must come back to where the thumb reached it before the thumb
					// moves again.
					case 2:
						float tpos = thumbPosition;
						float dx = x - touchX;
						float newThumbPosition = Math.max(thumbInset, Math.min(tpos + dx, this.getThumbScrollRange()));
						if (newThumbPosition != tpos) {
							thumbPosition = newThumbPosition;
							touchX = x;
							invalidate();
						}
						return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ending a drag forwards a cancel copy to the superclass so it clears its pressed
				// state without treating the release as a click; the copy is recycled since it was
				// obtained here.
				if (touchState == 2) {
					touchState = 0;
					final boolean commitChange = (ev.getAction() == MotionEvent.ACTION_UP) && isEnabled();
					MotionEvent event = MotionEvent.obtain(ev);
					event.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(event);
					event.recycle();
					// On an enabled release, a fling faster than the system minimum (velocity in
					// pixels per second) picks the side it points to, mirrored in right-to-left,
					// otherwise the thumb's side of the midpoint decides; a cancel or disabled
					// release slides back to the current checked end.
					if (commitChange) {
						velocityTracker.computeCurrentVelocity(1000);
						float xVelocity = velocityTracker.getXVelocity();
						boolean newState;
						if (Math.abs(xVelocity) > minFlingVelocity)
							newState = isRtl() ? (xVelocity < 0) : (xVelocity > 0);
						else newState = getTargetCheckedState();
						animateToState(newState);
					} else animateToState(isChecked());
					return true;
				}
				// A release without a drag toggles relative to where the thumb sits, provided the
				// press was not dropped by moving away.
				if (isEnabled() && isPressed())
					animateToState(!getTargetCheckedState());
				else setPressed(false);
				touchState = 0;
				velocityTracker.clear();
				return true;
		}
		// Disabled presses and moves not consumed above fall through to CompoundButton's own
		// handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets the state without animation, jumping the thumb to the matching end.
	 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setThumbPosition(isChecked());
		invalidate();
	}

	/**
	 * Ignored while a slide runs; otherwise it animates, and isChecked() changes only when the
	 * slide ends.
	 */
	@Override
	public void toggle() {
		if (animationStartTime <= 0)
			animateToState(!isChecked());
	}

	/**
	 * Commits the checked state from the thumb's final position; onDraw posts it once a slide
	 * completes.
	 */
	public Runnable animationTask = new Runnable() {
		@Override
		public void run() {
			setChecked(getTargetCheckedState());
		}
	};
}
