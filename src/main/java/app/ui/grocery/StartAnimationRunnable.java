/*
 * Runnable that starts the given animation set on the SuggestionPanel's contentContainer when run,
 * so callers can post the start.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class StartAnimationRunnable implements Runnable {
	public final SuggestionPanel owner;
	public final AnimationSet animation;
	
	public StartAnimationRunnable(SuggestionPanel owner, AnimationSet animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		this.owner.contentContainer.startAnimation(this.animation);
	}
}
