/*
 * Reads the platform SDK level once by reflection on Build.VERSION and caches it statically; an
 * unreadable field yields 3.
 */
package display.density;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Method;

@SuppressLint("CommitPrefEdits")
public class AndroidSdk
{
	public static int sdkInt;
	public static boolean uiModeChecked;
	public static Method uiModeMethod;
	
	public static int getSdkInt()
	{
		// Zero means not read yet.
		if (sdkInt > 0) return sdkInt;
		
		try
		{
			sdkInt = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(null);			
		}
		catch (Exception e)
		{
			sdkInt = 3;
		}
		
		return sdkInt;
	}
}
