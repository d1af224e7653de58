/*
 * Runnable that, when run, starts the held animation set on the given SuggestionPanel's
 * contentContainer view.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class StartWidgetAnimation implements Runnable
{

	public final SuggestionPanel screen;
	public final AnimationSet animation;

	public StartWidgetAnimation(SuggestionPanel screen,AnimationSet animation)
	{
		this.screen = screen;
		this.animation = animation;
	}

	@Override
	public void run()
	{

		screen.contentContainer.startAnimation(animation);

	}


}
