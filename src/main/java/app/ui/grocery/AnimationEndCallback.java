/*
 * Animation listener that raises FeatureFlags.animating when an animation starts; once it ends, it
 * lowers the flag and clears content layer three of the given MainLayout.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import app.notify.FeatureFlags;
import app.ui.MainLayout;

public class AnimationEndCallback implements Animation.AnimationListener {
	public final AddItemsScreen parent;
	public final MainLayout callback;
	
	public AnimationEndCallback(AddItemsScreen parent, MainLayout callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// This is posted to the main layout's queue rather than run inside the end callback, so
		// the clearing runs after the callback has returned.
		this.parent.activity.mainLayout.post(new Runnable() {
			@Override
			public void run() {
				FeatureFlags.animating = false;
				AnimationEndCallback.this.callback.clearContentLayerThree();
			}
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		FeatureFlags.animating = true;
	}
}
