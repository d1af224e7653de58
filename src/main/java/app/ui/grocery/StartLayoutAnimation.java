/*
 * Runnable that starts the held animation set on the AddItemsScreen's container; AddItemsScreen
 * posts it to the main layout.
 */
package app.ui.grocery;

import android.view.animation.AnimationSet;

public class StartLayoutAnimation implements Runnable
{

	public final AddItemsScreen screen;
	public final AnimationSet animation;

	public StartLayoutAnimation(AddItemsScreen screen,AnimationSet animation)
	{
		this.screen = screen;
		this.animation = animation;
	}

	@Override
	public void run()
	{

		screen.container.startAnimation(animation);

	}


}
