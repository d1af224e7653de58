/*
 * Builds drawables scaled for a chosen target density and converts dp values to pixels with the
 * matching scale. Where Resources.getDrawableForDensity exists it is called by reflection.
 * Otherwise getScaledDrawable decodes the raw resource through a second Resources whose metrics
 * density is set to the target, and keeps decoded bitmaps in a small per-id LRU cache. Decoded
 * bitmaps become nine-patch or bitmap drawables through constructors found by reflection and
 * cached in static fields shared by all instances. A delayed main-looper message clears the
 * recorded density, so the next decode applies the metrics again.
 */
package display.density;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import android.util.LruCache;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DensityDrawables implements WeakMessageHandler.MessageListener
{
	/**
	 * Pixels per dp: targetDensity/160, or the screen density when no target is set.
	 */
	final public float scale;
	/**
	 * 0 means no target, set when the requested value is negative or scaling is disabled.
	 */
	final public int targetDensity;
	
	public Resources resources = null;
	public boolean scalingEnabled;
	
	public DensityDrawables(Context c, int targetDns)
	{
		// Must run before scale is set, because scale may read ScreenMetrics.density.
		ScreenMetrics.init(c);
		resources = c.getResources();
		
		scalingEnabled = (AndroidSdk.getSdkInt() > 4);
		// Example: targetDns 240 on SDK 5 or later gives targetDensity 240 and scale 1.5; on SDK 4
		// or lower it becomes 0 and scale falls back to ScreenMetrics.density.
		if (targetDns < 0 || !scalingEnabled) targetDns = 0;
		targetDensity = targetDns;
		scale = targetDns > 0 ? targetDns / 160f : ScreenMetrics.density;
		
		// The listener is held weakly, so pending messages don't keep this object alive.
		handler = new WeakMessageHandler(Looper.getMainLooper(), this);
	}
	
	/**
	 * Enables a hardware layer through reflective setLayerType, or the drawing cache where
	 * setLayerType is absent; invocation errors are swallowed.
	 */
	static public void useHardwareLayer(View v)
	{
		initLayerTypeMethod();
		if (setLayerTypeMethod != null)
		{
			try { setLayerTypeMethod.invoke(v, View.LAYER_TYPE_HARDWARE, null); }
			catch (Exception e) {}
		}
		else v.setDrawingCacheEnabled(true);
	}
	
	static public Method setLayerTypeMethod;
	static public boolean layerTypeResolved;
	static public void initLayerTypeMethod()
	{
		if (layerTypeResolved) return;
		// Set before the lookup, so a missing setLayerType is searched for once and the null
		// result is kept.
		layerTypeResolved = true;
		
		try { setLayerTypeMethod = View.class.getMethod("setLayerType", int.class, Paint.class); }
		catch (Exception e) {}
	}
	
	static public Method setBackgroundMethod;
	/**
	 * The found method is cached statically; if neither lookup succeeds it stays null, this call
	 * changes nothing, and the lookup repeats next time.
	 */
	static public void setViewBackground(View v, Drawable d)
	{
		// prefer setBackground, fall back to the older setBackgroundDrawable
		if (setBackgroundMethod == null)
		{
			try { setBackgroundMethod = View.class.getMethod("setBackground", Drawable.class); }
			catch (Exception e) 
			{
	    		try { setBackgroundMethod = View.class.getMethod("setBackgroundDrawable", Drawable.class); }
	    		catch (Exception e2) {}
	    	}
		}
		
		try { setBackgroundMethod.invoke(v, d); }
		catch (Exception e) {}
	}
    
    /**
     * Counterpart of useHardwareLayer: clears the layer type or disables the drawing cache.
     */
    static public void resetLayerType(View v)
	{
		initLayerTypeMethod();
		if (setLayerTypeMethod != null)
		{
			try { setLayerTypeMethod.invoke(v, View.LAYER_TYPE_NONE, null); }
			catch (Exception e) {}
		}
		else v.setDrawingCacheEnabled(false);
	}
	
	static public Constructor<BitmapDrawable> bitmapDrawableCtor;
	static public boolean bitmapCtorHasResources;
	/**
	 * Prefers the (Resources, Bitmap) constructor so the drawable takes its density from this
	 * instance's resources; bitmapCtorHasResources picks the argument list, and a failed
	 * construction returns null.
	 */
	public BitmapDrawable createBitmapDrawable(Bitmap b)
    {
    	Resources res = resources;
    	if (bitmapDrawableCtor == null)
    	{
    		try 
    		{ 
    			bitmapDrawableCtor = BitmapDrawable.class.getConstructor(Resources.class, Bitmap.class);
    			bitmapCtorHasResources = true;
    		}
    		catch (Exception e) 
    		{ 
    			try
    			{
    				bitmapDrawableCtor = BitmapDrawable.class.getConstructor(Bitmap.class);
    			}
    			catch (Exception e2) {}
    		}
    	}
    	
    	try
    	{
    		if (bitmapCtorHasResources) return bitmapDrawableCtor.newInstance(res, b);
    		else return bitmapDrawableCtor.newInstance(b);
    	}
    	catch (Exception e)
    	{
    		return null;
    	}
    }
    
    static public Constructor<NinePatchDrawable> npDrawableCtor;
	static public boolean npCtorHasResources;
	/**
	 * Returns a NinePatchDrawable when the bitmap carries a valid nine-patch chunk, otherwise a
	 * BitmapDrawable; null input or a failed nine-patch construction yields null.
	 */
	public final Drawable toDrawable(Bitmap b)
    {
    	if (b != null)
    	{
    		byte[] c = b.getNinePatchChunk();
        	if (c != null && NinePatch.isNinePatchChunk(c))
        	{
        		Resources res = resources;
        	Class<byte[]> byteArrayCls = byte[].class;
        		
        		if (npDrawableCtor == null)
        		{
        			try 
        			{ 
        				npDrawableCtor = NinePatchDrawable.class.getConstructor(Resources.class, Bitmap.class, byteArrayCls, Rect.class, String.class);
        				npCtorHasResources = true;
        			}
        			catch (Exception e) 
        			{ 
        				try 
        				{
        					npDrawableCtor = NinePatchDrawable.class.getConstructor(Bitmap.class, byteArrayCls, Rect.class, String.class);
        				}
        				catch (Exception e2) {}
        			}
        		}
        	
        		try
        		{
        			// Padding starts as an empty Rect and the source name is null.
        			if (npCtorHasResources) return npDrawableCtor.newInstance(res, b, c, new Rect(), null);
	        		else return npDrawableCtor.newInstance(b, c, new Rect(), null);
        		}
        		catch (Exception e) {}
        	}
        	else return createBitmapDrawable(b);
    	}
    	
    	return null;
    }
    
    public TypedValue typedValue;
    public Method getDrawableForDensityMethod;
    /**
     * Counts entries, since LruCache sizes each entry as one by default.
     */
    static final private int CACHE_SIZE = 20;
    /**
     * Keyed by drawable id only; each entry holds the last density decoded for that id, so a new
     * density replaces the bitmap rather than adding one.
     */
    public LruCache<Integer, BitmapEntry> bitmapCache;
    public Resources densityResources;
    /**
     * Density currently applied to densityResources' metrics; 0 forces it to be applied again on
     * the next decode.
     */
    public int currentDensity = 0;
    public WeakMessageHandler handler;
    
    /**
     * Uses 0 when scaling is disabled, else targetDensity; a positive value takes a scaled path,
     * and 0 or a failure there falls through to the plain getDrawable at the end.
     */
    public Drawable getScaledDrawable(int drawableId)
    {
    	int dns = -1;
    	if (!scalingEnabled) dns = 0;
		if (dns < 0) dns = targetDensity;
		
    	if (dns > 0)
    	{
    		// without getDrawableForDensity, decode through a separate Resources with adjusted metrics
    		if (getDrawableForDensityMethod == null && densityResources == null)
        	{
        		// When this method exists the second Resources is never built.
        		try { getDrawableForDensityMethod = Resources.class.getMethod("getDrawableForDensity", int.class, int.class); }
        		catch (Exception e) 
        		{
        			try 
        			{
        				densityResources = new Resources(resources.getAssets(), new DisplayMetrics(), new Configuration(resources.getConfiguration()));
        				// Copies the real metrics so that only density differs after the update
        				// below.
        				densityResources.getDisplayMetrics().setTo(resources.getDisplayMetrics());
        			}
        			catch (Exception e2) {}
        		}
        	}
    		
    		if (getDrawableForDensityMethod != null)
    		{
    			// An invocation failure falls through to the unscaled path at the end.
    			try { return (Drawable) getDrawableForDensityMethod.invoke(resources, drawableId, dns); }
            	catch (Exception e) 
            	{
            	}
    		}
    		else
    		{
    			if (bitmapCache == null) bitmapCache = new LruCache<Integer, BitmapEntry>(CACHE_SIZE);
        		
        		int key = drawableId;
        		BitmapEntry entry = bitmapCache.get(key);
        		Bitmap result = null;
        		
        		if (entry != null)
        		{
        			// A hit at another density is kept as the slot to overwrite after decoding.
        			if (entry.density == dns) return toDrawable(entry.bitmap);
        		}
        		
        		if (dns != currentDensity)
        		{
        			DisplayMetrics dm = densityResources.getDisplayMetrics();
        			// Example: dns 320 sets density 2.0 and dns 120 sets 0.75; only the density
        			// field is changed.
        			dm.density = dns / 160f;
        			densityResources.updateConfiguration(null, dm);
        			currentDensity = dns;
        			// resets currentDensity shortly afterwards on the main looper
        			handler.sendEmptyMessageDelayed(0, 1);
        		}
        		
        		// Reused across calls as the out-parameter of openRawResource.
        		if (typedValue == null) typedValue = new TypedValue();
            	
            	InputStream stream = densityResources.openRawResource(drawableId, typedValue);
            	if (stream != null)
            	{
            		result = BitmapFactory.decodeStream(stream, null, null);
            		try { stream.close(); } catch (Exception e) {}
            	}
            	
            	if (result != null)
            	{
            		// The existing entry is updated in place; the earlier get already refreshed
            		// its recency.
            		if (entry != null)
            		{
            			entry.bitmap = result;
                		entry.density = dns;
            		}
            		else bitmapCache.put(key, new BitmapEntry(result, dns));
            		
            		return toDrawable(result);
            	}
    		}
    	}
    	
    	// Reapplies the main Resources' own metrics and clears the recorded density.
    	if (currentDensity != 0) 
    	{
    		resources.updateConfiguration(null, resources.getDisplayMetrics());
    		currentDensity = 0;
    	}
    	
    	return resources.getDrawable(drawableId);
    }
    
    @Override
    public void onMessage(Message msg, int arg)
    {
    	// Runs on the main looper about 1 ms after each density change in getScaledDrawable.
    	currentDensity = 0;
    }
    
    /**
     * Rounds half up for non-negative input: 3 dp at scale 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public int dpToPx(int dp) { return (int)(dp * scale + 0.5f); }
    /**
     * Same rounding as dpToPx; the size is passed in pixels, so the TextView applies no further
     * scaling.
     */
    public void setScaledTextSize(TextView textView, int sizeDp) { textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(sizeDp * scale + 0.5f)); }
}
