package app.ui.grocery;

import android.view.animation.Animation;

import app.notify.FeatureFlags;
import app.ui.MainLayout;

/**
 * Listener of a SuggestionPanel sliding in. The animating flag is set while it runs, and the list
 * stays disabled until the end, when the page below (layer three) is cleared.
 */
public class ScreenOutListener implements Animation.AnimationListener
{

	public final SuggestionPanel screen;
	public final MainLayout controller;

	public ScreenOutListener(SuggestionPanel screen,MainLayout controller)
	{
		this.screen = screen;
		this.controller = controller;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{


		// Posted so the layer is cleared outside the animation callback itself.
		screen.activity.mainLayout.post(new Runnable()
		{

			@Override
			public void run() {

				FeatureFlags.animating = false;



				screen.suggestionList.setEnabled(true);

				controller.clearContentLayerThree();

			}

		});

	}

	@Override
	public void onAnimationRepeat(Animation animation){  }

	@Override
	public void onAnimationStart(Animation animation)
	{
		FeatureFlags.animating = true;



		screen.suggestionList.setEnabled(false);

	}

}
