/*
 * Root view of the main activity: a RelativeLayout holding four content containers, a divider and
 * an ad banner, which switches between a tablet split and a single full-screen layer. The
 * constructor prepares screen metrics, the window pixel format, the ad controller and a dialog
 * width based on the shorter screen side. Size changes reapply the split and refresh the screen
 * that DisplaySettings.viewMode marks as showing, configuration changes rebuild the banner, and
 * handleBackPress routes the back key. The containers and divider are never assigned in this
 * class, so they must be set before any show, clear or layout method dereferences them.
 */
package app.ui;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ads.interstitial.BannerView;
import app.ads.AdsController;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.PreferenceStore;
import app.ui.grocery.ImportScreen;
import app.ui.grocery.SplashScreen;
import app.ui.grocery.SuggestionPanel;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

public class MainLayout extends RelativeLayout{
	public DensityDrawables res;
	public MainActivity mainActivity;
	public LinearLayout contentLayerOneContainer;
	public LinearLayout contentLayerTwoContainer;
	public LinearLayout contentLayerThreeContainer;
	public LinearLayout contentLayerFourContainer;
	public View divider;
	/**
	 * Replaced rather than reused on each configuration change; getAdsManager returns whichever
	 * instance is current.
	 */
	public AdsController adsManager;
	public int dialogWidth;
	/**
	 * Set by the first posted attach callback so the initial screen is built at most once.
	 */
	public boolean layoutDone = false;
	/**
	 * Start at -1 so the first nonzero size always counts as a change in onSizeChanged.
	 */
	public int currentWidth = -1, currentHeight = -1;
	/**
	 * onSizeChanged reapplies the split widths only while this is 0.
	 */
	public int containerState = 0;							//0 -> split; 1 -> layer

	public MainLayout(MainActivity mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;

		ScreenMetrics.init(mainActivity);

		int sdkVersion = AndroidSdk.getSdkInt();
		// Above SDK level 4 the window uses 32-bit RGBA; older releases get dithering instead.
		if(sdkVersion > 4){
			mainActivity.getWindow().setFormat(PixelFormat.RGBA_8888);
		} else{
			mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		}

		adsManager = new AdsController(mainActivity, "", "", PreferenceStore.isAnalyticsEnabled(this.mainActivity), ScreenMetrics.isTablet());
		adsManager.setId(R.id.ads_manager);
		adsManager.setRemoveAds(mainActivity.showAnalyticsConsent);

		// Tablets use 70% and phones 86% of the shorter side, so the width is the same in both
		// orientations; a 1080x1920 phone gets (int)(0.86*1080) = 928.
		dialogWidth = (int) ((ScreenMetrics.isTablet()
				? 0.7f*(ScreenMetrics.screenWidth<ScreenMetrics.screenHeight
				? ScreenMetrics.screenWidth
				: ScreenMetrics.screenHeight)
				: 0.86f*(ScreenMetrics.screenWidth<ScreenMetrics.screenHeight
				? ScreenMetrics.screenWidth
				: ScreenMetrics.screenHeight)));
		DensityDrawables.setViewBackground(this, new ColorDrawable(0xFF49515B));
	}

	/**
	 * Adjust on tablets a tablet res value
	 * @param id the resource id
	 * @return the value
	 */
	public static int adjustForDevice(int id){
		// Phones get the id unchanged and tablets get it three lower, e.g. 20 becomes 17.
		if(ScreenMetrics.isTablet())
			id -= 3;
		return id;
	}

	public static int getActionBarHeight(){
		// Fixed values with no density scaling: 49 on phones and 41 on tablets.
		int actionBarHeight = 49;
		if(ScreenMetrics.isTablet())
			actionBarHeight = 41;
		return actionBarHeight;
	}

	/**
	 * Enters the single-layer state: layers one and two both fill the parent with no rules, and
	 * the divider is GONE so it takes no space.
	 */
	public void showFullScreenLayout(){
		containerState = 1;
		RelativeLayout.LayoutParams to = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayerOneContainer.setLayoutParams(to);
		divider.setVisibility(View.GONE);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayerTwoContainer.setLayoutParams(contentLayoutParams);
	}

	public void pauseAds(){
		if(adsManager != null)
			adsManager.pause();
	}

	public void clearContentLayerFour() {
		// Each clear method hides its container and removes all its children, so a later show
		// reveals an empty container until new views are added.
		contentLayerFourContainer.setVisibility(View.GONE);
		contentLayerFourContainer.removeAllViews();
	}

	public void clearContentLayerOne() {
		contentLayerOneContainer.setVisibility(View.GONE);
		contentLayerOneContainer.removeAllViews();
	}

	public void clearContentLayerThree() {
		contentLayerThreeContainer.setVisibility(View.GONE);
		contentLayerThreeContainer.removeAllViews();
	}

	public void clearContentLayerTwo() {
		contentLayerTwoContainer.setVisibility(View.GONE);
		contentLayerTwoContainer.removeAllViews();
	}

	public final BannerView getAdsManager() {
		return adsManager;
	}
	/**
	 * gets the size of the banner view
	 * @return 0 if no view exists, the banner view height otherwise
	 */
	public int getBannerHeight(){
		// An enabled banner that still reports a height of 0 falls back to 50 density units,
		// rounded; density 2.0 gives (int)(100.5) = 100 pixels.
		if(adsManager != null && adsManager.isAdsEnabled()){
			return adsManager.getAdsHeight() == 0
					? (int) (50 * ScreenMetrics.density + 0.5f)
					: adsManager.getAdsHeight();
		}
		return 0;
	}

	public int getContainerState() {
		return containerState;
	}

	public LinearLayout getContentLayerFourContainer() {
		return contentLayerFourContainer;
	}

	public LinearLayout getContentLayerOneContainer() {
		return contentLayerOneContainer;
	}

	public LinearLayout getContentLayerThreeContainer() {
		return contentLayerThreeContainer;
	}

	public LinearLayout getContentLayerTwoContainer() {
		return contentLayerTwoContainer;
	}

	public int getCurrentHeight() {
		return currentHeight;
	}

	public int getCurrentWidth() {
		return currentWidth;
	}

	public int getDialogWidth() {
		return this.dialogWidth;
	}
	/**
	 * gets the activity
	 * @return the activity
	 */
	public MainActivity getMainActivity() {
		return mainActivity;
	}
	/**
	 * gets the resources for the activity
	 * @return the resources
	 */
	public DensityDrawables getRes() {
		return res;
	}

	/**
	 * handles presses of the "back" button
	 * @return whether a button press was processed, if not return false
	 */
	public boolean handleBackPress() {
		// The checks run in priority order: open menu, edit mode, list menu, then the busy flag,
		// which swallows the press; only after these does the view mode decide.
		if (mainActivity.closeOpenMenu()){
			return true;
		}

		if(FeatureFlags.editMode){
			mainActivity.listPanel.closeEditor(false);
			return true;
		}
		if(FeatureFlags.listMenuOpen){
			mainActivity.listPanel.toolbar.getMenu().dismiss();
			return true;
		}

		if (FeatureFlags.busy) 
			return true;

		// Modes 0 and 1 consume the press with no action, while mode 9 resets to mode 0 and, like
		// any unlisted mode, returns false so the caller handles the key.
		switch(DisplaySettings.viewMode){
			case 0:
			case 1:{
				return true;
			}
			case 3:{
				mainActivity.listPanel.onBackPressed();
				return true;
			}
			case 4:
			case 7:{
				mainActivity.addItemsScreen.closeScreen();
				return true;
			}
			case 8:{
				SuggestionPanel panel = mainActivity.suggestionsScreen;
				if(panel.selecting){
					panel.resetView();
				} else{
					panel.dismiss();
				}
				return(true);
			}
			case 9:{
				DisplaySettings.viewMode = 0;
				return(false);
			}
			case 5:{
				mainActivity.promoBanner.dismiss();
				return(true);
			}
		}
		return false;
	}

	public void destroyAds(){
		if(adsManager != null)
			adsManager.destroy();
	}

	public void showContentLayerOne() {
		contentLayerOneContainer.setVisibility(View.VISIBLE);
	}

	public void showContentLayerThree() {
		contentLayerThreeContainer.setVisibility(View.VISIBLE);
	}

	public void showContentLayerTwo() {
		contentLayerTwoContainer.setVisibility(View.VISIBLE);
	}

	public void showTabletLayout() {
		containerState = 0;
		LayoutParams el1;
		// currentWidth must already hold a measured width; in layout mode 0 a 1280-pixel width
		// gives layer one 512 pixels, otherwise 384, and layer two fills the space right of the
		// divider.
		if(DisplaySettings.layoutMode == 0){
			el1 = new LayoutParams((int)(currentWidth*0.4f), LayoutParams.MATCH_PARENT);
		} else{
			el1 = new LayoutParams((int)(currentWidth*0.3f), LayoutParams.MATCH_PARENT);
		}
		el1.addRule(ALIGN_PARENT_LEFT);
		contentLayerOneContainer.setLayoutParams(el1);
		divider.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RIGHT_OF, R.id.tablet_containers_divider);
		contentLayerTwoContainer.setLayoutParams(contentLayoutParams);
	}

	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		// getWindowAttachCount is 1 only on the first attachment, and posting defers the build to
		// a later turn of the UI thread's queue, once the container fields can be used.
		int windowCount = getWindowAttachCount();
		if(windowCount == 1){
			this.post(new Runnable(){
				@Override
				public void run() {
					if(!layoutDone){
						layoutDone = true;
						// Only view modes 0 and 9 build an initial screen: phones put the splash
						// in layer two and tablets in layer three, while import always uses layer
						// three.
						switch(DisplaySettings.viewMode){
							case 0:{
								if(!ScreenMetrics.isTablet()){
									SplashScreen splashScreen = new SplashScreen(mainActivity, res);
									splashScreen.buildView(contentLayerTwoContainer);
								} else{
									SplashScreen splashScreen = new SplashScreen(mainActivity, res);
									splashScreen.buildView(contentLayerThreeContainer);
								}
								break;
							}
							case 9:{
								showContentLayerThree();
								ImportScreen importScreen = new ImportScreen(mainActivity, mainActivity.sharedText);
								importScreen.buildView(contentLayerThreeContainer);

								break;
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The old banner is detached from the root on phones or from the wrapper on tablets, and
		// its ad view is destroyed before a new controller replaces it.
		if(adsManager != null){
			if(!ScreenMetrics.isTablet()){
				removeView(adsManager);
			} else{
				LinearLayout adsWrapper = (LinearLayout) findViewById(R.id.ads_manager_wrapper);
				if(adsWrapper != null)
					adsWrapper.removeView(adsManager);
			}
			adsManager.adView.destroy();
			adsManager = null;
		}
		adsManager = new AdsController(mainActivity, "", "", PreferenceStore.isAnalyticsEnabled(this.mainActivity), ScreenMetrics.isTablet());
		adsManager.setId(R.id.ads_manager);
		adsManager.setRemoveAds(mainActivity.showAnalyticsConsent);
		// The new banner is attached only when ads are enabled: at the bottom centre of the root
		// on phones, or inside the wrapper on tablets, with its height taken from getBannerHeight.
		if(adsManager.isAdsEnabled()){
			if(!ScreenMetrics.isTablet()){
				RelativeLayout.LayoutParams abp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getBannerHeight());
				abp.addRule(ALIGN_PARENT_BOTTOM);
				abp.addRule(CENTER_HORIZONTAL);
				adsManager.setLayoutParams(abp);
				addView(adsManager);
			} else{
				LinearLayout.LayoutParams abp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getBannerHeight());
				abp.gravity = Gravity.CENTER_HORIZONTAL;
				adsManager.setLayoutParams(abp);
				LinearLayout adsWrapper = (LinearLayout) findViewById(R.id.ads_manager_wrapper);
				if(adsWrapper != null)
					adsWrapper.addView(adsManager);
			}
		}
	}	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so touches reach the child views first; onTouchEvent then consumes
		// whatever they leave, so those touches stop here instead of going on to the parent.
		return false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Zero sizes and repeats of the stored size are ignored; the stored size updates at once,
		// while the relayout is posted.
		if(((currentWidth != w) || (currentHeight != h)) && (w > 0) && (h > 0)){
			currentWidth = w; currentHeight = h;

			this.post(new Runnable() {
				@Override
				public void run() {
					// The runnable compares its captured w with currentWidth, so if another resize
					// changed the width before it ran, the split update is skipped, though the
					// screen refresh below still runs.
					if(w == currentWidth){
						if(ScreenMetrics.isTablet() && (containerState == 0)){
							int adjustedWidth;
							LayoutParams el1;
							if(DisplaySettings.layoutMode == 0){
								adjustedWidth = (int) (currentWidth*0.4f);
								el1 = new LayoutParams(adjustedWidth, LayoutParams.MATCH_PARENT);
							} else{
								adjustedWidth = (int) (currentWidth*0.3f);
								el1 = new LayoutParams(adjustedWidth, LayoutParams.MATCH_PARENT);
							}
							el1.addRule(ALIGN_PARENT_LEFT);
							contentLayerOneContainer.setLayoutParams(el1);
							mainActivity.mainLayout.requestLayout();

							// In view mode 7 the side panel is also given the new left width so
							// its divider matches layer one.
							if(DisplaySettings.viewMode == 7){
								mainActivity.sidePanel.setDividerWidth(adjustedWidth);
							}
						}
					}
					// These refreshes run after every posted resize, on phones too; in mode 8 the
					// empty text is pushed down by 18% of the height, e.g. 180 pixels for a height
					// of 1000.
					if(((DisplaySettings.viewMode == 3) || 
							(DisplaySettings.viewMode == 6)) && (mainActivity.listPanel != null)){
						mainActivity.listPanel.listView.invalidateViews();
						mainActivity.listPanel.refresh();
					} if((DisplaySettings.viewMode == 4) || 
							(DisplaySettings.viewMode == 7)){
						mainActivity.addItemsScreen.suggestionsList.invalidateViews();
					} if(DisplaySettings.viewMode == 8){
						mainActivity.suggestionsScreen.emptyText.setPadding(0, (int) (currentHeight*0.18f), 0, 0);
					}
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return(true);
	}
}
