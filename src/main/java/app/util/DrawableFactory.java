package app.util;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Small drawable, layout-params and string helpers shared by the screens and dialogs. */
public class DrawableFactory {

    /** Paints the view's background in one flat colour. */
    public static void applyBackgroundColor(int color, View v) {
        v.setBackgroundColor(color);
    }

    /** A filled rectangle with the given corner radii (eight values, as GradientDrawable takes them). */
    public static GradientDrawable createGradient(float[] radii, int color) {
        // radii needs eight values, an x and a y radius per corner, starting top-left and going
        // clockwise.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /** Sets the typeface of the text view and returns linear-layout params of the given size. */
    public static LinearLayout.LayoutParams createTextParams(TextView v, Typeface tf, int width, int height) {
        v.setTypeface(tf);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Joins the parts in order with no separator; no parts give "", and a null part is appended as
     * "null".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * s must not be null; StringBuilder throws on null.
     */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
