/*
 * Draws a label centered in a rounded square whose side is diameter, and fades it in or out over
 * 200 ms. On each onDraw it recomputes the alpha from the clock and calls invalidate until the
 * fade ends. onSizeChanged must run before anything is drawn, because it creates the paints and
 * the geometry. state selects the behavior: 1 fades in from fillStart, 2 fades out from fadeStart
 * and then hides the view, and 3 keeps the last alpha.
 */
package app.listmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.drabevik.kaiju.MainActivity;

public class FadingLabel extends View {
   public MainActivity activity;
   public int cornerRadius;
   public int diameter = -1;
   public RectF dimens;
   public Paint fillPaint;
   public long fillStart = 0L;
   public long fadeStart = 0L;
   public String label = "";
   /**
    * In state 0, onDraw draws with whatever alpha the paints have and runs no fade.
    */
   public int state = 0;
   public Paint textPaint;
   public float textY;
   public float width;

   public FadingLabel(Context context, int diameter) {
      super(context);
      this.activity = (MainActivity)context;
      this.diameter = diameter;
      this.setVisibility(GONE);
   }

   public void onDraw(Canvas canvas) {
      if(this.fillPaint != null) {
         // state 1 fades in over 200 ms
         if(this.state == 1) {
            long elapsed = System.currentTimeMillis() - this.fillStart;
            if(elapsed < 200L) {
               // Example: 100 ms after fillStart, progress is 0.5 and both paints get alpha 127.
               float progress = (float)elapsed / 200.0F;
               if(progress >= 0.0F && progress <= 1.0F) {
                  this.fillPaint.setAlpha((int)(progress * 255.0F));
                  this.textPaint.setAlpha((int)(progress * 255.0F));
               }

               // Requesting another draw is what moves the fade forward; without it the view would
               // stay on this frame.
               this.invalidate();
            } else {
               this.fillPaint.setAlpha(255);
               this.textPaint.setAlpha(255);
               // Switching to state 3 ends the fade-in, so later draws keep full alpha.
               this.state = 3;
            }
         }

         // state 2 fades out over 200 ms and then hides the view
         if(this.state == 2) {
            long elapsed = System.currentTimeMillis() - this.fadeStart;
            if(elapsed < 200L) {
               float progress = (float)elapsed / 200.0F;
               if(progress >= 0.0F && progress <= 1.0F) {
                  this.fillPaint.setAlpha((int)((1.0F - progress) * 255.0F));
                  this.textPaint.setAlpha((int)((1.0F - progress) * 255.0F));
               }

               this.invalidate();
            } else {
               this.fillPaint.setAlpha(0);
               this.textPaint.setAlpha(0);
               this.state = 3;
               // After the fade-out, state 3 with alpha 0 plus GONE keep the label hidden until
               // state and visibility are changed again.
               this.setVisibility(GONE);
            }
         }

         canvas.drawRoundRect(this.dimens, this.cornerRadius, this.cornerRadius, this.fillPaint);
         canvas.drawText(this.label, this.width / 2.0F, this.textY, this.textPaint);
      }

   }

   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.width = (float)w;
      int centerX = w / 2;
      int size = this.diameter;
      int centerY = h / 2;
      // Example: a 100 by 60 view with diameter 41 gives 41 / 2 = 20, so the square spans 30 to 70
      // horizontally and 10 to 50 vertically, 40 pixels wide.
      this.dimens = new RectF((float)(centerX - size / 2), (float)(centerY - size / 2), (float)(centerX + size / 2), (float)(centerY + size / 2));
      // New paints are made on every size change, so any alpha left by a fade is replaced by the
      // alpha of the color set here.
      this.fillPaint = new Paint();
      this.fillPaint.setColor(-4077619);
      this.textPaint = new Paint();
      this.textPaint.setColor(-8814455);
      this.textPaint.setTextSize((float)this.diameter * 0.61F);
      this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      // ascent() is negative, so subtracting half of it moves the baseline down and roughly
      // centers the glyphs on centerY. The offset then raises the baseline by 1.6% of the height.
      // Example: h 60 and ascent -12 give 30 + 6 - 0.96 = 35.04.
      float halfAscent = this.textPaint.ascent() / 2.0F;
      float offset = 0.016F * (float)h;
      this.textY = centerY - halfAscent - offset;
      this.cornerRadius = this.activity.mainLayout.getRes().dpToPx(4);
   }
}
