/*
 * Static helpers that reach MotionEvent and ListView methods through reflection, and only when
 * AndroidSdk reports a high enough SDK level.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.ListView;

import display.density.AndroidSdk;

import java.lang.reflect.Field;

/**
 * Compatibility bridges for touch APIs that differ across Android SDK generations.
 */
@SuppressLint("NewApi")
public class MotionCompat {
  /**
   * A cached value where -1 means not yet read. If the reflective read fails, the value stays -1
   * and the next call tries again.
   */
  public static int actionMask = -1;
  
  public static int getActionMask() {
    if(actionMask == -1) {
      if(AndroidSdk.getSdkInt() >= 5) {
        try {
          Field f = android.view.MotionEvent.class.getField("ACTION_MASK");
          actionMask = f.getInt(null);
        }
        catch (NoSuchFieldException e) { e.printStackTrace(); }
        catch (IllegalAccessException e) { e.printStackTrace(); }
        catch (IllegalArgumentException e) { e.printStackTrace(); }
      } else {
        // On SDK levels below 5, the fixed value 255 is used instead of the field.
        actionMask = 255;
      }
    }
    return actionMask;
  }
  
  
  
  public static int getPointerId(MotionEvent event, int pointerIndex) {
    int value = 0;
    if(AndroidSdk.getSdkInt() >= 5) {
      // Returns -1 if the reflective call throws, and 0 on SDK levels below 5.
      try { value = ((Integer)MotionEvent.class.getMethod("getPointerId", new Class[] {int.class}).invoke(event, new Object[] { pointerIndex })).intValue(); } catch (Exception e) { e.printStackTrace(); value = -1; }
    } else {
      value = 0;
    }
    return value;
  }
  
  public static void smoothScrollListBy(ListView list, int distance, int duration) {
    // Below SDK level 8, this method does nothing and the list does not scroll.
    if(AndroidSdk.getSdkInt() >= 8) {
      try { ListView.class.getMethod("smoothScrollBy", new Class[] {int.class, int.class}).invoke(list, new Object[] { Integer.valueOf(distance), Integer.valueOf(duration) }); } catch (Exception e) { e.printStackTrace(); }
    }
  }
}
