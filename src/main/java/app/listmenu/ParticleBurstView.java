/*
 * Animates check-mark bitmaps as particles over the screen. spawnParticle queues a Particle and
 * shows the view, and each onDraw advances every live particle by the wall-clock time since its
 * last frame, draws it, and calls invalidate until no particles remain, then hides the view. Kind
 * 1 particles rise from their touch point to the origin height along a sideways arc and, when
 * done, add their item to the grocery-bag badge and pulse it. Every other kind starts at the
 * origin and falls while fading, and it lowers the badge count as soon as it is constructed. All
 * particles share one bitmap chosen by animationType.
 */
package app.listmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import app.util.DrawableFactory;

import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import java.util.ArrayList;

/**
 * Particle animation rendered when items are added or completed.
 */
public class ParticleBurstView extends View {
  /**
   * Chosen from animationType in the constructor; it stays null for any type outside 0 to 5.
   */
  public Bitmap checkBitmap;

  public final MainActivity activity;
  public int animationType;
  public float originX, originY;
  public int screenHeight, travelDistance, fadeDuration;
  public ArrayList<Particle> particles;
  public ArrayList<Particle> finishedParticles;
  
  public ParticleBurstView(Context context, int type) {
    super(context);
    
    animationType = type;
    
    activity = (MainActivity) context;
    particles = new ArrayList<ParticleBurstView.Particle>();
    finishedParticles = new ArrayList<ParticleBurstView.Particle>();
    // The origin is a point 22 dp by 17 dp from the view's corner. Falling particles start there,
    // and rising particles end at its height.
    originX = activity.mainLayout.getRes().dpToPx(22);
    originY = activity.mainLayout.getRes().dpToPx(17);
    // Both durations are in milliseconds and are compared against each particle's elapsed time:
    // 450 for a rise and 600 for a fall.
    travelDistance = 450;
    fadeDuration = 600;
    
    // Used only as the fall distance for particles that are not kind 1.
    screenHeight = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    
    DensityDrawables resources = activity.mainLayout.getRes();
    
    // decode the check bitmap
    int drawable = -1;
    switch(animationType) {
      case 0:
      case 1:
        drawable = R.drawable.check_blue;
        break;
      case 2:
        drawable = R.drawable.check_green;
        break;
      case 3:
        drawable = R.drawable.check_orange;
        break;
      case 4:
        drawable = R.drawable.check_red;
        break;
      case 5:
        drawable = R.drawable.check_pink;
        break;
    }
    
    if(drawable != -1) {
      checkBitmap = ((BitmapDrawable)resources.getScaledDrawable(drawable)).getBitmap();      
    }
  }
  
  public void spawnParticle(float startX, float startY, int kind, int itemId) {
    particles.add(new Particle(System.currentTimeMillis(), startX, startY, kind, itemId));
    setVisibility(VISIBLE);
  }
  
  @Override
  public void onDraw (Canvas canvas) {         
    super.onDraw(canvas);

    Bitmap bitmap = checkBitmap;
    long now = 0, interval = 0;
    for(Particle particle : particles) {
      if(particle.finished == false) {
        // Each particle measures its own interval from its lastUpdate, so frames of uneven length
        // still advance it by real time.
        now = System.currentTimeMillis();
        interval = now - particle.lastUpdate;
        particle.lastUpdate = now;

        if(particle.kind == 1) {
          // 1 = burst straight up from the check button

          // parabolic path, celebratory end alpha.
          if(particle.elapsed >= travelDistance) {
            particle.finished = true;
            // add it to our grocery bag count
            activity.addItemsScreen.header.getGroceryBag().addToCount(particle.itemId);
            activity.addItemsScreen.header.getGroceryBag().pulse();
          } else {
            // Worked example: elapsed 225 of 450 gives percent 0.5, and 4·0.5 − 4·0.25 = 1, so
            // offsetX equals the full amplitude at the midpoint and returns to 0 at both ends.
            float percent = (float)particle.elapsed / (float)travelDistance;
            // example function - f(x) = (4x - 4x^2) * 100, gets our parabolic path
            double transform = ((4 * percent) - (4 * Math.pow(percent, 2))) * particle.amplitude;
            particle.offsetX = (float)transform;

            // linear path up.
            particle.offsetY = -(particle.travel * percent);

            // Alpha stays at 255 for the first half and then falls linearly: at percent 0.75 it is
            // 0.5·255 ≈ 127.
            if(percent > 0.5f) {
              particle.alpha = ((1 - percent) * 2) * 255;
            }
          }          
        } else {
          // 0 = remove straight down, linear alpha drop-off
          if(particle.elapsed >= fadeDuration) {
            particle.finished = true;
          } else {
            // Example: elapsed 300 of 600 gives percent 0.5, so the particle has fallen half its
            // travel at alpha 127.5.
            float percent = (float)particle.elapsed / (float)fadeDuration;
            particle.offsetY = particle.travel * percent;
            particle.alpha = (1 - percent) * 255;
          }
        }

        // Elapsed time is added after the position is computed, so the first frame draws at
        // elapsed 0 and each frame lags one interval behind.
        particle.elapsed += interval;

        particle.paint.setAlpha((int) particle.alpha);
        canvas.drawBitmap(bitmap, particle.startX + particle.offsetX, particle.startY + particle.offsetY, particle.paint);
      } else {
        // Finished particles are only collected here and are removed after the loop, because
        // removing from the list while iterating over it with for-each would throw
        // ConcurrentModificationException.
        finishedParticles.add(particle);
      }
    }
    
    for(Particle finished : finishedParticles) {
      particles.remove(finished);
    }
    finishedParticles.clear();

    // The invalidate call keeps the redraw loop running while any particle is still live.
    if(particles.size() > 0) {
      invalidate();
    } else {
      setVisibility(GONE);
    }
  }
  
  /**
   * An inner class, so it reads the enclosing view's origin, screenHeight and activity.
   */
  public class Particle {
    public float startX, startY, offsetX, offsetY, alpha, amplitude, travel;
    public long lastUpdate, elapsed;
    public Paint paint;
    public boolean finished;
    public int kind, itemId;
    
    public Particle(long now, float x, float y, int type, int id) {
      lastUpdate = now;
      itemId = id;
      
      if(type == 1) {
        // fling particle
        startX = x;
        startY = y;
        // The arc peaks at 30% of the screen width to the side.
        amplitude = ScreenMetrics.screenWidth * 0.3f;
        // With travel = y − originY, the particle's y at percent 1 is startY − travel = originY,
        // so it ends at the origin's height.
        travel = y - originY;
      } else {
        // return to grocery bag particle
        offsetX = 0;
        startX = originX;
        startY = originY;
        amplitude = 0;
        // Uses the passed y rather than the origin, although the particle itself starts at
        // originY.
        travel = screenHeight - y;
        // Unlike kind 1, which adds to the badge only when its animation ends, this kind
        // decrements the count and pulses the badge immediately.
        CountBadge badge = activity.addItemsScreen.header.getGroceryBag();
       	badge.itemCount--;
       	badge.countView.setText(DrawableFactory.newBuilder("").append(badge.itemCount).toString());
        activity.addItemsScreen.header.getGroceryBag().pulse();
      }
      
      alpha = 255f;
      paint = new Paint();
      finished  = false;
      elapsed = 0;
      
      kind = type;
    }
  }
}
