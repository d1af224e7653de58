/*
 * Holds the MainActivity and its main layout's DensityDrawables for screen subclasses, so
 * mainLayout must already exist when a screen is constructed.
 */
package app.ui.grocery;

import com.drabevik.kaiju.MainActivity;
import display.density.DensityDrawables;

public abstract class BaseScreen {
	public MainActivity activity;
	public DensityDrawables resources;

	public BaseScreen(MainActivity mainActivity) {
		this.activity = mainActivity;
		this.resources = mainActivity.mainLayout.getRes();
	}
}
