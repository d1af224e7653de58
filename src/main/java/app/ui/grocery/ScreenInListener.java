/*
 * Tracks the AddItemsScreen slide-in. At the start it sets the shared animating flag and disables
 * the suggestion list. At the end a posted task clears the flag, re-enables the list, clears
 * content layer two and requests focus for the search field.
 */
package app.ui.grocery;

import android.view.animation.Animation;

import app.notify.FeatureFlags;
import app.ui.MainLayout;

public class ScreenInListener implements Animation.AnimationListener
{

	public final AddItemsScreen screen;
	public final MainLayout controller;

	public ScreenInListener(AddItemsScreen screen,MainLayout controller)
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



				screen.suggestionsList.setEnabled(true);

				controller.clearContentLayerTwo();

				screen.searchField.requestFocus();

			}

		});

	}

	@Override
	public void onAnimationRepeat(Animation animation){  }

	@Override
	public void onAnimationStart(Animation animation)
	{
		FeatureFlags.animating = true;



		screen.suggestionsList.setEnabled(false);

	}

}
