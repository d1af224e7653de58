/*
 * Runnable that starts the given animation set on the AddItemsScreen's container when run, so
 * callers can post the start.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class StartTextAnimationRunnable implements Runnable {
	public final AddItemsScreen owner;
	public final AnimationSet animation;
	
	public StartTextAnimationRunnable(AddItemsScreen owner, AnimationSet animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		this.owner.container.startAnimation(this.animation);
	}
}
