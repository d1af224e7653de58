/*
 * Draws short-lived check-mark particles over the screen, using a bitmap whose colour is chosen by
 * the style. addParticle records a start time and makes the view visible. Each onDraw then
 * advances every particle by the real milliseconds since its last frame, draws it and drops the
 * finished ones. The view keeps invalidating itself until no particles are left, then hides
 * itself. Type 1 particles arc upward over 450 ms and add their value to the status-bar counter
 * when they finish. Other particles drift and fade over 600 ms.
 */
package com.drabevik.kaiju.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.lanrano.helper.ResourceHelper;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import java.util.ArrayList;

public class AnimationOverlay extends View {
	
	final MainActivity activity;
	
	ArrayList<Particle> particles, removeThese;
	int riseDuration;
	int fadeDuration;
	
	float offsetX, offsetY;
	
	Bitmap checkIcon;
	int screenHeight;
	int style;
	
	public AnimationOverlay(Context context, int style) {
		super(context);
		this.style = style;
		activity = (MainActivity)context;
		initAnimation();
	}
	
	public AnimationOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.style = defStyle;
		activity = (MainActivity)context;
		initAnimation();
	}
	
	private void initAnimation(){
		particles = new ArrayList<Particle>();
		removeThese = new ArrayList<Particle>();
		offsetX = activity.getMainView().getResourceHelper().scale(22);
		offsetY = activity.getMainView().getResourceHelper().scale(17);
		riseDuration = 450;
		fadeDuration = 600;
		
		screenHeight = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		
		ResourceHelper helper = activity.getMainView().getResourceHelper();
		
		// Styles 0 and 1 share the blue icon; any other value leaves checkIcon null.
		switch(style){
			case 3:{
				checkIcon = ((BitmapDrawable)helper.getDrawable(R.drawable.check_orange)).getBitmap();
			}break;
				
			case 0:
			case 1:{
				checkIcon = ((BitmapDrawable)helper.getDrawable(R.drawable.check_blue)).getBitmap();
			}break;
				
			case 5:{
				checkIcon = ((BitmapDrawable)helper.getDrawable(R.drawable.check_pink)).getBitmap();
			}break;
				
			case 2:{
				checkIcon = ((BitmapDrawable)helper.getDrawable(R.drawable.check_green)).getBitmap();
			}break;
				
			case 4:{
				checkIcon = ((BitmapDrawable)helper.getDrawable(R.drawable.check_red)).getBitmap();
			}break;
		}
	}
	
	/**
	 * The creation time seeds the particle's frame timing. Making the view visible is what lets
	 * onDraw start running.
	 */
	public final void addParticle(float startX, float startY, int widthSpread, int heightSpread){
		particles.add(new Particle(this, System.currentTimeMillis(), startX, startY, widthSpread, heightSpread));
		setVisibility(View.VISIBLE);
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float progress;
		long lastFrame, actualDuration;
		for(Particle p : particles){
			if(!p.finished){
				lastFrame = System.currentTimeMillis();
				// Using the wall-clock delta ties the animation speed to real time rather than to
				// the frame rate.
				actualDuration = (lastFrame - p.lastTime);
				p.lastTime = lastFrame;
				if(p.type==1){
					// The finished flag ensures the counter is updated exactly once per particle.
					if(p.elapsed >= riseDuration){
						p.finished = true;
						activity.getAddItemsPanel().getStatusBar().getCounter().add(p.value);
						activity.getAddItemsPanel().getStatusBar().getCounter().refresh();
					}else{
						// parabolic arc sideways, fading out during the second half
						progress = (float)p.elapsed / (float)riseDuration;
						// Worked values for shiftX = spreadX·(4p − 4p²): p = 0 gives 0, p = 0.5
						// gives the full spreadX, and p = 1 gives 0 again. For alpha, p = 0.75
						// gives 0.25·2·255 ≈ 127.
						p.shiftX = (float) (p.spreadX * (4.0F * progress - (4.0 * Math.pow(progress, 2.0F))));
						p.shiftY = -(p.spreadY * progress);
						if(progress>0.5F){
							p.alpha = ((1.0F - progress) * 2.0F) * 255.0F;
						}
					}
				}else{
					if(p.elapsed >= fadeDuration){
						p.finished = true;
					}else{
						progress = (float)p.elapsed / (float)fadeDuration;
						p.shiftY = p.spreadY * progress;
						p.alpha = (1.0F - progress) * 255.0F;
					}
				}
				// Elapsed time advances after the position is computed, so each frame shows the
				// state before the current delta.
				p.elapsed += actualDuration;
				canvas.drawBitmap(checkIcon, p.x + p.shiftX, p.y + p.shiftY, p.getPaint());
			}else{
				// Removal is deferred to a second loop because removing from particles during the
				// for-each would throw ConcurrentModificationException.
				removeThese.add(p);
			}
		}
		for(Particle p : removeThese){
			particles.remove(p);
		}
		removeThese.clear();
		if(particles.size()>0){
			invalidate();
		}else{
			setVisibility(View.GONE);
		}
	}
}
