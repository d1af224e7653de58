/*
 * Tracks an animation on a SuggestionPanel: the shared animating flag is set when it starts, and
 * when it ends a task posted to the main layout clears the flag and then clears content layer
 * four.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import app.notify.FeatureFlags;
import app.ui.MainLayout;

public class AnimationFinishListener implements Animation.AnimationListener
{

	public final SuggestionPanel screen;
	public final MainLayout controller;

	public AnimationFinishListener(SuggestionPanel screen,MainLayout controller)
	{
		this.screen = screen;
		this.controller = controller;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{


		screen.activity.mainLayout.post(new Runnable()
		{

			@Override
			public void run() {

				FeatureFlags.animating = false;



				controller.clearContentLayerFour();

			}

		});

	}

	@Override
	public void onAnimationRepeat(Animation animation){  }

	@Override
	public void onAnimationStart(Animation animation)
	{
		FeatureFlags.animating = true;



	}

}
