/*
 * Pairs a decoded bitmap with the density it was decoded for, as a cache value.
 */
package display.density;

import android.graphics.Bitmap;

public class BitmapEntry
{
 	public Bitmap bitmap;
 	public int density;
 	
 	public BitmapEntry(Bitmap b, int d) { bitmap = b; density = d; }
}
