/*
 * Collects display facts once into static fields: density, screen size in pixels, densityDpi, the
 * size class from Configuration.screenLayout, the long-layout flag and a cached orientation value.
 * init must run before the fields are read, and only its first call does any work;
 * DensityDrawables calls it from its constructor. isTablet then reads screenLayout and lazily
 * checks a list of device identifiers to exclude.
 */
package display.density;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenMetrics
{
	
	/**
	 * -1 until isTablet checks the device, then 1 when it matched the list, else 0.
	 */
	public static int galaxyTabState = -1;
	
	/**
	 * -1 until init derives it; once set, later init calls keep it.
	 */
	public static int cachedOrientation = -1;
	
	public static int screenWidth;
	
	public static int screenHeight;
	
	public static int densityDpi;
	
	public static float density;
	
	/**
	 * Low four bits of Configuration.screenLayout, the size class; isTablet treats 3 and above as
	 * tablet.
	 */
	public static int screenLayout;
	
	public static boolean isLargeScreen;
	
	public static boolean initialized = false;
	
	public static void init(Context c)
	{
		if (initialized) return;
		// Set first, so a partial failure is not retried.
		initialized = true;
		
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		density = dm.density;
		
		WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		
		if (AndroidSdk.getSdkInt() >= 17)
		{
			try
			{
		    	Point p = new Point();
		    	// Real size includes system decoration areas; if reflection fails, width and
		    	// height stay 0.
		    	Display.class.getMethod("getRealSize", Point.class).invoke(d, p);
		    	screenWidth = p.x;
		    	screenHeight = p.y;
			}
			catch (Exception e) {}
		}
		else
		{
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		
		// Falls back to 160 dpi when the field can't be read.
		try { densityDpi = DisplayMetrics.class.getField("densityDpi").getInt(dm); }
		catch (Exception e) { densityDpi = DisplayMetrics.DENSITY_DEFAULT; }
		
		int rawLayout = 0;
		try
		{
			rawLayout = Configuration.class.getField("screenLayout").getInt(c.getResources().getConfiguration());
			screenLayout = rawLayout & 0xf;
			if (screenLayout == 4)
			{
				// An xlarge report on this device is lowered to large.
				if (android.os.Build.DEVICE.equals("PlayBook")) screenLayout = 3;
			}
		}
		catch (Exception e) { screenLayout = 2; }
		
		// Compares the long bits of the raw layout, not the size class.
		try { isLargeScreen = (rawLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.class.getField("SCREENLAYOUT_LONG_YES").getInt(null); }
		catch (Exception e) {}
		
		Method m = null;
		if (!AndroidSdk.uiModeChecked)
		{
			AndroidSdk.uiModeChecked = true;
			if (AndroidSdk.getSdkInt() >= 8)
			{
				// The lookup result, even null, is kept in AndroidSdk so later calls skip the
				// lookup.
				try { m = AndroidSdk.uiModeMethod = Class.forName("android.app.UiModeManager").getMethod("getCurrentModeType"); } 
				catch (Exception e) {}
			}
		}
		else m = AndroidSdk.uiModeMethod;
		
		if (m != null)
		{
			try
			{
				((Integer) m.invoke(c.getSystemService(Context.UI_MODE_SERVICE))).intValue();
			}
			catch (Exception e) {}
		}
		
		int w = (screenWidth < screenHeight) ? screenWidth : screenHeight;
		float dp = w/density;
		boolean sw320 = dp > 320.0f;
		
		double ar = Double.NaN;
		boolean portraitAR = false;
		if (!isLargeScreen)
		{ 
			ar = (screenWidth > screenHeight) ? screenWidth/(float)screenHeight : screenHeight/(float)screenWidth;
			portraitAR = ar < 1.4;
		}
		
		int rotation = cachedOrientation;
		if (rotation == -1)
		{
			// Tries getRotation first, then the older getOrientation, then 0.
			try { rotation = (Integer) Display.class.getMethod("getRotation").invoke(d); }
			catch (Exception e)
			{
				try { rotation = (Integer) Display.class.getMethod("getOrientation").invoke(d); }
				catch (Exception e2) { rotation = 0; }	
			}
			
			// Example: 1080x1920 at ROTATION_90 stores 0, since height is at least width; the same
			// size at ROTATION_0 stores 1.
			if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) cachedOrientation = screenHeight >= screenWidth ? 0 : 1;
			else cachedOrientation = screenWidth >= screenHeight ? 0 : 1;
		}
	}
	
	/**
	 * True for size class 3 or more, unless the device matched the list.
	 */
	public static boolean isTablet()
	{
		if (screenLayout > 2)
    	{
    		// older Galaxy Tab models report a large layout but are not treated as tablets
    		if (galaxyTabState == -1)
    		{
    			String device = android.os.Build.DEVICE;
    			// Only SDK levels below 11 can match; the result is cached, so the identifiers are
    			// compared once.
    			galaxyTabState = (AndroidSdk.getSdkInt() < 11 && (
    				android.os.Build.MODEL.equals("GALAXY_Tab") ||
    				android.os.Build.PRODUCT.equals("GALAXY_Tab") ||
    				device.contains("GT-P1000") ||
    				device.contains("GT-P1010") ||
					device.contains("SHW-M180") ||
					device.equals("SCH-I800") ||
					device.equals("SPH-P100") ||
					device.equals("SGH-I987") ||
					device.equals("SC-01C") ||
					device.equals("SGH-T849")
				)) ? 1 : 0;
    		}
    		if (galaxyTabState == 1) return false;
    	
    		return true;
    	}
		
		return false;
	}
}
