/*
 * Runs the whole grocery-list UI in one activity. onCreate builds a root of four overlapping
 * content layers on phones, or a left and right pane split by a divider on tablets. It then picks
 * a cloud sync backend by probing for classes, loads stored preferences, lists, suggestions and
 * sync schedules, and records how the app was launched in DisplaySettings.startAction. The first
 * screen is built later, when onMessage receives message 1 and dispatches on that start action.
 * Static state in DisplaySettings, FeatureFlags and AppState, plus the DataStore and
 * SyncController singletons, links this class to the screens it creates. Lifecycle callbacks come
 * in pairs: the store listener, network receiver, banner and watch client are set up in onCreate,
 * onStart or onResume and released in onPause or onStop, and onPause saves preferences, lists,
 * suggestions and sync data.
 */
package com.drabevik.kaiju;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wear.messaging.q1;

import ads.interstitial.BannerView;
import ads.interstitial.InterstitialLoadCallback;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import display.density.WeakMessageHandler;
import app.billing.BillingManager;
import app.billing.ConnectivityReceiver;
import app.billing.ReviewLauncher;
import app.ads.AdsController;
import app.ui.MainLayout;
import app.listener.ChangeListener;
import app.listener.Marker;
import app.suggest.ItemParser;
import app.suggest.SchedulerDataSaver;
import app.suggest.SchedulerLoader;
import app.suggest.SuggestionLoader;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.PreferenceSaver;
import app.notify.PreferenceStore;
import app.suggest.store.CloudAccount;
import app.suggest.store.DataStore;
import com.grocery.app.store.StoreInitializer;
import app.suggest.store.SyncCallback;
import app.suggest.store.SyncController;
import app.suggest.store.WatchListener;
import app.listmenu.ShareCounterView;
import app.listmenu.SidePanel;
import app.ui.dialog.ConfirmationDialog;
import app.ui.dialog.PurchaseDialog;
import app.ui.dialog.TwoButtonDialog;
import app.ui.dialog.WarningDialog;
import app.ui.grocery.AddItemsScreen;
import app.ui.grocery.ClearListListener;
import app.ui.grocery.FadePairStarter;
import app.ui.grocery.GroceryListScreen;
import app.ui.grocery.ItemListScreen;
import app.ui.grocery.HideListListener;
import app.ui.grocery.ImportScreen;
import app.ui.grocery.OverlayPage;
import app.ui.grocery.SplashScreen;
import app.ui.grocery.PanelRunnable;
import app.ui.grocery.ReturnListener;
import app.ui.grocery.SuggestionPanel;
import app.ui.grocery.TranslateStarter;
import app.ui.toolbar.GroceryListToolbar;
import ui.switchwidget.SwitchBitmaps;
import app.util.DrawableFactory;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.review.ReviewException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabevik.kaiju.data.GroceryList;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the lifecycle callbacks, the interfaces send handler messages to onMessage, a change
 * notice to onChange, and billing events to the three purchase callbacks; onCreate points
 * DataStore and SyncController at this instance.
 */
public class MainActivity extends Activity implements WeakMessageHandler.MessageListener, Marker, ChangeListener, SyncCallback, BillingManager.BillingListener {
	
	/**
	 * Set to the resumed instance in onResume and cleared in onPause, so it is null while no
	 * instance is in the foreground; the deferred no-internet dialog in onMessage uses it as its
	 * context.
	 */
	public static MainActivity current;
	
	/**
	 * True between onResume and onPause; messages 6 to 11 show their dialogs only while it is
	 * true, so warnings raised in the background are dropped.
	 */
	public static boolean isForeground;
	
	public WeakMessageHandler messageHandler;
	public MainLayout mainLayout;
	
	public String sharedText;
	/**
	 * Remote id of the list a notification asked to open, read from the notificationListID extra;
	 * -1 when the extra is absent, and only values above 0 count as a request.
	 */
	public int notificationListId = -1;
	/**
	 * 0 until onCreate runs; then 2 when the Amazon sync class can be loaded and 1 otherwise.
	 */
	public int syncProvider = 0;
	/**
	 * Created by reflection in onCreate; stays null when sync is off or construction fails, and
	 * message 3 calls it directly, so that message must only arrive when sync is set up.
	 */
	public CloudAccount syncManager;
	
	public ConnectivityReceiver connectivityReceiver;
	/**
	 * openedFromLink stops runStartupTasks from flagging the schedule for an update; syncReady is
	 * set by onChange; syncRequested decides whether onChange runs the startup tasks.
	 */
	public boolean openedFromLink = false, syncReady = false, syncRequested = false;
	
	public ItemListScreen listPanel;
	public GroceryListScreen startPanel;
	public AddItemsScreen addItemsScreen;
	public SuggestionPanel suggestionsScreen;
	public SidePanel sidePanel;
	/**
	 * Non-null only while that page exists; onDestroy recycles its switch bitmaps and the purchase
	 * callbacks update its price and upgrade labels.
	 */
	public OverlayPage promoBanner;
	
	public ImportScreen sharedTextPanel;
	
	/**
	 * Shown by message 1 when the start action is 3 and no notification id is set.
	 */
	public GroceryList pendingList;
	
	public BillingManager consentManager;
	/**
	 * Purchase dialog that is open, if any; purchase results and product details are forwarded to
	 * it.
	 */
	public PurchaseDialog billingListener;
	
	/**
	 * Created in runStartupTasks on SDK 18 or newer; onStart connects its client and onStop
	 * disconnects it.
	 */
	public WatchListener watchListener;
	
	/**
	 * Holds the stored in_app_bought flag; it picks the text of the consent dialog and becomes
	 * true when a purchase is acknowledged.
	 */
	public boolean showAnalyticsConsent = true;
	/**
	 * Splash panel that message 1 fades out when the start action is 2.
	 */
	public SplashScreen firstPanel;
	
@Override
public void onCreate(Bundle savedInstanceState) 
{	
	super.onCreate(savedInstanceState);
	
	showAnalyticsConsent = getSharedPreferences("prefs", 0).getBoolean("in_app_bought", false);
	consentManager = new BillingManager(this, this);
	
	FirebaseAnalytics.getInstance(this);
	
	// View mode 0 until a screen sets its own; onResume, onKeyDown, onNewIntent, onMessage and
	// onConfigurationChanged branch on this value.
	DisplaySettings.viewMode = 0;
	// Messages sent to this handler arrive in onMessage; the link parser below is given it to
	// report its result.
	messageHandler = new WeakMessageHandler(this);
	
	// Runs before DataStore.getInstance() is first used in this method.
	StoreInitializer.init();

	DataStore store = DataStore.getInstance();
	
	// Both hooks point the store at this activity; onStop removes it from changeListeners and
	// onStart adds it back.
	store.uiListener = this;
	store.changeListeners.add(this);
	
	// Sync results are routed to this instance through the controller's callback.
	SyncController.getInstance().callback = this;
	
	// Every layer, the divider and the ad banner built below are children of this root.
	mainLayout = new MainLayout(this);
	setContentView(mainLayout);
	
	MainLayout layout = mainLayout;
	
	// Pick the drawable density used for tablet resources
	int sdkInt = AndroidSdk.getSdkInt();
	int targetDensity = DisplayMetrics.DENSITY_HIGH;
	if (sdkInt > 4 && ScreenMetrics.isTablet()) {
		// A medium-density tablet keeps DENSITY_HIGH only when width plus height exceeds 1624
		// pixels: 1280 + 800 = 2080 skips this block, while 1024 + 600 = 1624 enters it and, being
		// neither tvdpi, hdpi nor xhdpi, gets 0. tvdpi, hdpi and xhdpi screens are each mapped one
		// step up.
		if (ScreenMetrics.densityDpi != DisplayMetrics.DENSITY_MEDIUM || ScreenMetrics.screenWidth + ScreenMetrics.screenHeight <= 1624) {
			int dpi = ScreenMetrics.densityDpi;
			if (dpi == DisplayMetrics.DENSITY_TV) {
				targetDensity = DisplayMetrics.DENSITY_260;
			} else if (dpi == DisplayMetrics.DENSITY_HIGH) {
				targetDensity = DisplayMetrics.DENSITY_XHIGH;
			} else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
				targetDensity = DisplayMetrics.DENSITY_XXHIGH;
			} else {
				targetDensity = 0;
			}
		}
	} else {
		// Phones, and SDK 4 or older, get 0.
		targetDensity = 0;
	}
	layout.res = new DensityDrawables(layout.getContext(), targetDensity);
	
	// On phones the four layers fill the whole root and overlap; a RelativeLayout draws children
	// in the order they were added, so layer four is on top and the banner, added last, covers
	// their bottom edge.
	if (!ScreenMetrics.isTablet()) {
		
		layout.contentLayerOneContainer = new LinearLayout(layout.getContext());
		layout.contentLayerOneContainer.setOrientation(LinearLayout.VERTICAL);
		layout.contentLayerOneContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DrawableFactory.applyBackgroundColor(-12958899, layout.contentLayerOneContainer);
		layout.addView(layout.contentLayerOneContainer);
		
		layout.contentLayerTwoContainer = new LinearLayout(layout.getContext());
		layout.contentLayerTwoContainer.setOrientation(LinearLayout.VERTICAL);
		layout.contentLayerTwoContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DrawableFactory.applyBackgroundColor(0, layout.contentLayerTwoContainer);
		layout.addView(layout.contentLayerTwoContainer);
		
		layout.contentLayerThreeContainer = new LinearLayout(layout.getContext());
		layout.contentLayerThreeContainer.setOrientation(LinearLayout.VERTICAL);
		layout.contentLayerThreeContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DrawableFactory.applyBackgroundColor(0, layout.contentLayerThreeContainer);
		layout.addView(layout.contentLayerThreeContainer);
		
		layout.contentLayerFourContainer = new LinearLayout(layout.getContext());
		layout.contentLayerFourContainer.setOrientation(LinearLayout.VERTICAL);
		layout.contentLayerFourContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DrawableFactory.applyBackgroundColor(0, layout.contentLayerFourContainer);
		layout.addView(layout.contentLayerFourContainer);
		
		// With ads disabled the ad view is destroyed and adsManager set to null; the later banner
		// accesses in this class check for null.
		if (layout.adsManager.isAdsEnabled()) {
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layout.getBannerHeight());
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.adsManager.setLayoutParams(bannerParams);
			layout.addView(layout.adsManager);
		} else {
			layout.adsManager.adView.destroy();
			layout.adsManager = null;
		}
		
		// Layer three is cleared here on phones only; layer four is cleared below for both
		// layouts.
		layout.clearContentLayerThree();
		
	} else {
		
		// On tablets layer one is the left pane; its id lets the divider anchor to its right edge,
		// and layer two fills the remaining width to the right of the divider.
		layout.contentLayerOneContainer = new LinearLayout(layout.getContext());
		layout.contentLayerOneContainer.setId(R.id.tablet_container_layer_one);
		layout.contentLayerOneContainer.setOrientation(LinearLayout.VERTICAL);
		DrawableFactory.applyBackgroundColor(-12958899, layout.contentLayerOneContainer);
		layout.addView(layout.contentLayerOneContainer);
		
		layout.divider = new View(layout.getContext());
		layout.divider.setId(R.id.tablet_containers_divider);
		DensityDrawables.setViewBackground(layout.divider, new ColorDrawable(-12958899));
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
		dividerParams.addRule(RelativeLayout.RIGHT_OF, R.id.tablet_container_layer_one);
		layout.divider.setLayoutParams(dividerParams);
		layout.addView(layout.divider);
		
		layout.contentLayerTwoContainer = new LinearLayout(layout.getContext());
		layout.contentLayerTwoContainer.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layerTwoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layerTwoParams.addRule(RelativeLayout.RIGHT_OF, R.id.tablet_containers_divider);
		layout.contentLayerTwoContainer.setLayoutParams(layerTwoParams);
		DrawableFactory.applyBackgroundColor(-12958899, layout.contentLayerTwoContainer);
		layout.addView(layout.contentLayerTwoContainer);
		
		// Layers three and four still cover the whole root, overlaying both panes.
		layout.contentLayerThreeContainer = new LinearLayout(layout.getContext());
		layout.contentLayerThreeContainer.setOrientation(LinearLayout.VERTICAL);
		layout.contentLayerThreeContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DrawableFactory.applyBackgroundColor(0, layout.contentLayerThreeContainer);
		layout.addView(layout.contentLayerThreeContainer);
		
		layout.contentLayerFourContainer = new LinearLayout(layout.getContext());
		layout.contentLayerFourContainer.setOrientation(LinearLayout.VERTICAL);
		layout.contentLayerFourContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DrawableFactory.applyBackgroundColor(0, layout.contentLayerFourContainer);
		layout.addView(layout.contentLayerFourContainer);
		
		// The banner sits at the bottom of the right-hand pane
		LinearLayout adsWrapper = new LinearLayout(layout.getContext());
		adsWrapper.setId(R.id.ads_manager_wrapper);
		adsWrapper.setOrientation(LinearLayout.VERTICAL);
		DensityDrawables.setViewBackground(adsWrapper, new ColorDrawable(0));
		RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		wrapperParams.addRule(RelativeLayout.RIGHT_OF, R.id.tablet_containers_divider);
		adsWrapper.setLayoutParams(wrapperParams);
		// The wrapper is anchored right of the divider, so the banner is centred in the right pane
		// rather than across the whole screen.
		layout.addView(adsWrapper);
		
		if (layout.adsManager.isAdsEnabled()) {
			LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, layout.getBannerHeight());
			bannerParams.gravity = Gravity.CENTER_HORIZONTAL;
			layout.adsManager.setLayoutParams(bannerParams);
			adsWrapper.addView(layout.adsManager);
		} else {
			layout.adsManager.adView.destroy();
			layout.adsManager = null;
		}
	}
	
	layout.clearContentLayerFour();
	
	// The sync backend is chosen by whether the Amazon sync class is packaged: present gives 2,
	// absent gives 1.
	try {
		Class.forName("com.drabevik.kaiju.data.AmazonSyncManager");
		syncProvider = 2;
	} catch (ClassNotFoundException e) {
		syncProvider = 1;
	}
	
	if (syncProvider == 1) {
		// Provider 1 turns sync on only for SDK 8 and newer.
		if (AndroidSdk.getSdkInt() >= 8) {
			FeatureFlags.syncEnabled = true;
		}
	} else {
		// Provider 2 also needs the ADM messaging class at runtime; without it sync is switched
		// off.
		try {
			Class.forName("com.amazon.device.messaging.ADM");
			FeatureFlags.syncEnabled = true;
		} catch (ClassNotFoundException e) {
			FeatureFlags.syncEnabled = false;
		}
	}
	
	// instantiateSyncManager returns null on any failure, so syncManager can be null even with
	// sync enabled.
	if (FeatureFlags.syncEnabled) {
		CloudAccount manager = null;
		if (syncProvider == 1) {
			manager = instantiateSyncManager("com.drabevik.kaiju.data.GoogleSyncManager");
		} else if (syncProvider == 2) {
			manager = instantiateSyncManager("com.drabevik.kaiju.data.AmazonSyncManager");
		}
		syncManager = manager;
	}
	// Both flags start false on each creation; onChange reads them.
	syncReady = false;
	syncRequested = false;
	
	// Loaded here and saved back in onPause; credentials, list data and sync data follow the same
	// load and save pairing.
	PreferenceStore.loadPreferences(this);
	
	if (FeatureFlags.syncEnabled) {
		AppState.loadCredentials(this);
	}
	
	store.loadListData(this);
	
	// Suggestions and the sync schedule are read from files in the app's private directory by
	// their own loaders; onPause writes the schedule back to the same syncdata file.
	SuggestionLoader suggestionsLoader = new SuggestionLoader(new File(getFilesDir(), "suggestionsdata"));
	suggestionsLoader.start();
	
	if (FeatureFlags.syncEnabled) {
		SchedulerLoader syncLoader = new SchedulerLoader(new File(getFilesDir(), "syncdata"));
		syncLoader.start();
	}
	
	// Receives the sync manager as it is now, possibly null; it is registered in onResume and
	// unregistered in onPause, both only when sync is enabled.
	connectivityReceiver = new ConnectivityReceiver(this, this.syncManager);
	
	Intent intent = getIntent();
	String action = intent.getAction();
	String type = intent.getType();
	// Shared plain text is kept for message 1, which opens the import screen; any other launch
	// defaults to start action 2, which leads to the home screen.
	if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
		sharedText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		DisplaySettings.startAction = 9;
	} else {
		DisplaySettings.startAction = 2;
	}
	
	// A viewed link is handed to ItemParser, which reports back through messageHandler;
	// openedFromLink then keeps runStartupTasks from scheduling an update.
	if (Intent.ACTION_VIEW.equals(action)) {
		openedFromLink = true;
		
		String link = intent.getData().toString();
		// The parsed link reports back through this activity's message handler.
		ItemParser itemParser = new ItemParser(link, messageHandler);
		itemParser.start();
	}
	
	// Checked after the share test, so a notification id replaces start action 9 or 2 with 3.
	notificationListId = intent.getIntExtra("notificationListID", -1);
	
	if (notificationListId > 0) {
		DisplaySettings.startAction = 3;
		
		FeatureFlags.launchedFromNotification = true;
	}
	
	// layoutMode 0 means portrait and 1 anything else; onConfigurationChanged compares against it
	// to detect a real rotation.
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		DisplaySettings.layoutMode = 0;
	} else {
		DisplaySettings.layoutMode = 1;
	}
	
	if (ScreenMetrics.isTablet()) {
		// Compact mode needs 40% of the shorter screen side to reach 180 dp: an 800-pixel short
		// side gives 320 pixels, which qualifies when 180 dp converts to 320 pixels or fewer.
		int shortSide = ScreenMetrics.screenHeight < ScreenMetrics.screenWidth ? ScreenMetrics.screenHeight : ScreenMetrics.screenWidth;
		shortSide = (int)(0.4f * shortSide);
		if (shortSide >= mainLayout.getRes().dpToPx(180)){
			DisplaySettings.compactMode = true;
		} else {
			DisplaySettings.compactMode = false;
		}
	} else {
		DisplaySettings.compactMode = false;
	}
	
	SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
	boolean consentDialogRequested = prefs.getBoolean("user_asked_for_consent", false);
	consentDialogRequested = true;
	if (!consentDialogRequested) {
		
		TwoButtonDialog twoBtnDialog;
		
		if (showAnalyticsConsent) {
			
			twoBtnDialog = new TwoButtonDialog(this, getString(R.string.analytics_consent_title), getString(R.string.analytics_consent_enable_request_message), getString(R.string.yes), getString(R.string.no), new Runnable() {
				
				@Override
				public void run() {
					// Yes records that consent was asked, calls disableAnalytics and refreshes ad
					// personalization; No only records that the question was asked.
					PreferenceStore.recordConsentAsked(MainActivity.this, true);
					PreferenceStore.disableAnalytics(MainActivity.this, true);
					updateAdContent();
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					PreferenceStore.recordConsentAsked(MainActivity.this, true);
				}
			});
			
		} else {
			
			twoBtnDialog = new TwoButtonDialog(this, getString(R.string.consent_dialog_title_not_removed_ads), getString(R.string.consent_dialog_message_removed_ads_request), getString(R.string.yes), getString(R.string.no), new Runnable() {
				
				@Override
				public void run() {
					PreferenceStore.recordConsentAsked(MainActivity.this, true);
					PreferenceStore.disableAnalytics(MainActivity.this, true);
					updateAdContent();
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					PreferenceStore.recordConsentAsked(MainActivity.this, true);
				}
			});
		}
		
		twoBtnDialog.show();
		// The width is set after show(), the same pattern used for every dialog in onMessage.
		twoBtnDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}

@Override
public void onStart() {
	
	super.onStart();
	
	// Registered again after a stop; onCreate has already registered it on the first start.
	if (!DataStore.getInstance().changeListeners.contains(this)) {
		DataStore.getInstance().changeListeners.add(this);
	}
	
	// Null until runStartupTasks creates it; connecting here pairs with the disconnect in onStop.
	WatchListener watch = watchListener;
	if (watch != null) {
		watch.apiClient.registerConnectionCallbacks(watch);
		watch.apiClient.registerConnectionFailedListener(watch);
		watch.apiClient.connect();
	}
}
@Override
public void onResume() {
	
	super.onResume();
	
	// Both are cleared again in onPause.
	MainActivity.isForeground = true;
	MainActivity.current = this;
	
	MainLayout layout = mainLayout;
	if (layout != null) {
		SharedPreferences sharedPreferences = layout.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Counts every resume, not only cold starts, so returning from another app also advances
		// it.
		int startedCount = sharedPreferences.getInt("app_started_count", 0) + 1;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("app_started_count", startedCount);
		PreferenceSaver.save(editor, false);
		
		BannerView banner = layout.adsManager;
		if (banner != null) {
			// Interstitials are allowed on counts above 5 that are multiples of 4, such as 8, 12
			// and 16. The rating prompt in runStartupTasks uses remainder 3, such as 7, 11 and 15,
			// so the two never fall on the same count.
			banner.setInterstitialShouldShow(startedCount > 5 && startedCount % 4 == 0);
			
			// The same adsManager object serves as both BannerView and AdsController; an
			// interstitial is loaded only when enabled and no subscription is active.
			AdsController appBanner = layout.adsManager;
			if (appBanner.interstitialEnabled && !appBanner.getSubscriptionStatus()) {
				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				// Without personalized-ads consent the request carries AdMob's npa=1 extra, which
				// asks for non-personalized ads.
				if (!appBanner.personalizedAds) {
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
				}
				Context adContext = appBanner.context;
				String adUnitId = appBanner.adUnitId;
				// Loading is asynchronous; InterstitialLoadCallback receives the result later.
				InterstitialAd.load(adContext, adUnitId, requestBuilder.build(), new InterstitialLoadCallback(appBanner));
			}
			// Resumes the banner that onPause paused.
			appBanner.adView.resume();
		}
	}
	
	if (FeatureFlags.syncEnabled) {
		// Must stay paired with unregisterReceiver in onPause, which runs under the same flag;
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, networkIntentFilter);

		// In view modes 3 and 6 the list toolbar's share counter is refreshed, so listPanel must
		// be set in those modes.
		if (DisplaySettings.viewMode == 3 || DisplaySettings.viewMode == 6) {
			listPanel.toolbar.getShareCounter().refresh();
		}
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes all of this app's notifications once the activity is visible.
		notificationManager.cancelAll();
	}
	
	// watchConnected is a separate flag, so the listener itself is also checked.
	if (FeatureFlags.watchConnected && watchListener != null) {
		watchListener.sendHandshake();
	}
}

@Override
public void onPause() {
	
	// Cleared first; messages 6 to 11 delivered after this point show no dialog.
	MainActivity.isForeground = false;
	MainActivity.current = null;
	
	MainLayout layout = mainLayout;
	if (layout != null) {
		BannerView banner = layout.adsManager;
		if (banner != null) {
			banner.adView.pause();
			banner.paused = true;
		}
	}
	
	AddItemsScreen addItems = addItemsScreen;
	if (addItems != null) {
		// When the open list is synced and its suggestions were edited, a sync is queued for when
		// the device is online; AppState.openList must be set whenever addItemsScreen is.
		if (AppState.openList.isSynced() && addItems.suggestionsAdapter.hasChanges()) {
			SyncController.getInstance().syncWhenOnline(this);
		}
	}
	
	InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	// Closes any soft keyboard tied to the root view's window.
	inputMgr.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
	
	// Dismisses the list toolbar menu while FeatureFlags.listMenuOpen says it is showing.
	if (FeatureFlags.listMenuOpen) {
		
		listPanel.toolbar.getMenu().dismiss();
	}
	
	// State is written on every pause: preferences, credentials when syncing, lists and
	// suggestions, and then the sync schedule through a separate saver.
	PreferenceStore.savePreferences(this);
	
	if (FeatureFlags.syncEnabled) {
		AppState.saveCredentials(this);
	}
	
	DataStore.getInstance().saveListData(this);
	DataStore.getInstance().saveSuggestions(this);
	
	if (FeatureFlags.syncEnabled) {
		SyncController controller = SyncController.getInstance();
		File syncFile = new File(getFilesDir(), "syncdata");
		// Written to the same syncdata file that onCreate's loader reads.
		new SchedulerDataSaver(controller.schedulerData, syncFile).start();
	}
	
	if (FeatureFlags.syncEnabled) {
		unregisterReceiver(connectivityReceiver);
	}
	
	// super.onPause runs last, after the saves and the receiver removal.
	super.onPause();
}

@Override
public void onStop() {
	
	// Reset on each stop; onCreate sets it again for notification launches, and onNewIntent for
	// share, link and notification intents.
	FeatureFlags.launchedFromNotification = false;
	
	DataStore store = DataStore.getInstance();
	// This undoes the registration made in onCreate, or in onStart after an earlier stop.
	store.changeListeners.remove(this);
	
	WatchListener watch = watchListener;
	if (watch != null) {
		// The watch is sent a small JSON message with fields mt and lt before its client
		// disconnects; a JSONException while building it is only printed, and the object is still
		// sent.
		JSONObject object = new JSONObject();
		try {
			object.put("mt", 1);
			object.put("lt", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		watch.sendMessage(object.toString());
		
		GoogleApiClient client = watch.apiClient;
		client.enqueue(new q1(client, watch));
		// Callbacks are removed before disconnect, the reverse of the order in onStart.
		watch.apiClient.unregisterConnectionCallbacks(watch);
		watch.apiClient.unregisterConnectionFailedListener(watch);
		watch.apiClient.disconnect();
	}
	
	super.onStop();
}

@Override
public void onDestroy() {
	
	MainLayout layout = mainLayout;
	if (layout != null) {
		BannerView banner = layout.adsManager;
		// The ad view is destroyed and the reference dropped, so the later null checks skip it.
		if (banner != null) {
			banner.adView.destroy();
			layout.adsManager = null;
		}
	}
	
	OverlayPage page = promoBanner;
	if (page != null) {
		SwitchBitmaps bitmaps = page.switchBitmaps;
		// Both bitmap arrays are passed to recycleBitmaps and then set to null, so nothing holds
		// them afterwards.
		if (bitmaps != null) {
			SwitchBitmaps.recycleBitmaps(bitmaps.trackBitmaps);
			bitmaps.trackBitmaps = null;
			SwitchBitmaps.recycleBitmaps(bitmaps.thumbBitmaps);
			bitmaps.thumbBitmaps = null;
		}
	}
	
	super.onDestroy();
}

@Override
public void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	
	String action = intent.getAction();
	String type = intent.getType();
	
	// Unlike onCreate, which waits for message 1, a share into the running activity opens the
	// import screen at once in layer three; a null text skips the screen but still sets the launch
	// flag.
	if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
		
		sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (sharedText != null) {
			
			mainLayout.showContentLayerThree();
			ImportScreen importScreen = new ImportScreen(this, sharedText);
			importScreen.buildView(mainLayout.getContentLayerThreeContainer());
		}
		
		FeatureFlags.launchedFromNotification = true;
	}
	
	if (Intent.ACTION_VIEW.equals(action)) {
		openedFromLink = true;
		
		// For ACTION_VIEW, getData() must be non-null.
		String link = intent.getData().toString();
		ItemParser itemParser = new ItemParser(link, messageHandler);
		itemParser.start();
		
		// Unless the view mode is 2 or 6, the layers are reset and the home screen is rebuilt;
		// layer two is cleared here only on phones.
		if (DisplaySettings.viewMode != 2 && DisplaySettings.viewMode != 6) {
			
			mainLayout.showContentLayerOne();
			
			if (!ScreenMetrics.isTablet()) {
				mainLayout.clearContentLayerTwo();
			}
			
			mainLayout.clearContentLayerThree();
			mainLayout.clearContentLayerFour();
			
			showHomeScreen();
		}
		
		FeatureFlags.launchedFromNotification = true;
	}
	
	// A missing extra yields -1 and replaces any earlier id; a positive id opens that list through
	// showListScreen(null), which looks it up by remote id.
	notificationListId = intent.getIntExtra("notificationListID", -1);
	
	if (notificationListId > 0) {
		showListScreen(null);
		
		FeatureFlags.launchedFromNotification = true;
	}
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	// Activity.onBackPressed exists only from SDK 5, so on older devices the back key is handled
	// here: the layout may consume it, otherwise the activity finishes. Either way the event still
	// goes on to the menu check and to super.
	if (AndroidSdk.getSdkInt() < 5) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			if (mainLayout.handleBackPress()) {
				return true;
			}
			
			finish();
		}
	}
	
	// The menu key is consumed in every view mode; only modes 2, 3 and 6 act on it.
	if (keyCode == KeyEvent.KEYCODE_MENU) {
		
		switch (DisplaySettings.viewMode) {
		case 2:
			
			// Mode 2 toggles the start screen's header menu.
			if (startPanel.headerView.getMenu().isShown()) {
				startPanel.headerView.getMenu().dismissMenu();
			} else {
				startPanel.headerView.openMenu();
			}
			
			return true; // Consume the event
			
		case 3:
			
			// Modes 3 and 6 take the same steps: close the toolbar menu if it is shown, otherwise
			// open it unless edit mode or the list menu flag is set.
			if (listPanel.toolbar.getMenu().isShown()) {
				listPanel.toolbar.getMenu().dismiss();
				
				return true; // Consume the event
			}
			
			if (FeatureFlags.editMode || FeatureFlags.listMenuOpen) {
				return true; // Consume the event
			}
			
			listPanel.toolbar.openMenu();
			
			return true; // Consume the event
			
		case 6:
			
			if (listPanel.toolbar.getMenu().isShown()) {
				listPanel.toolbar.getMenu().dismiss();
				
				return true; // Consume the event
			}
			
			if (FeatureFlags.editMode || FeatureFlags.listMenuOpen) {
				return true; // Consume the event
			}
			
			listPanel.toolbar.openMenu();
			
			return true; // Consume the event
			
		default: return true; // Consume the event
		}
	}
	
	return super.onKeyDown(keyCode, event);
}

@Override
public void onBackPressed() {
	
	if (!mainLayout.handleBackPress()) {
		finish();
	}
}

/**
 * Dismisses at most one open menu and returns true if it did. The start panel's header menu is
 * checked on phones, and on tablets only in view mode 2; the list toolbar menu is checked in every
 * mode.
 */
public boolean closeOpenMenu() {
	
	if (!ScreenMetrics.isTablet() || (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 2)) {
		if (startPanel != null && startPanel.headerView.getMenu().isShown()) {
			
			startPanel.headerView.getMenu().dismissMenu();
			
			return true;
		}
	}
	
	if (listPanel != null && listPanel.toolbar.getMenu().isShown()) {
		
		listPanel.toolbar.getMenu().dismiss();
		
		return true;
	}
	
	return false;
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	
	super.onConfigurationChanged(newConfig);
	
	// Only a real change between portrait and landscape, compared with layoutMode, rebuilds
	// anything; a repeated notice with the same orientation, or an undefined orientation, leaves
	// switchOrientation false.
	boolean switchOrientation = false;
	
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		
		if (DisplaySettings.layoutMode == 0) {
			switchOrientation = true;
			DisplaySettings.layoutMode = 1;
		}
		
	} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		
		if (DisplaySettings.layoutMode == 1) {
			switchOrientation = true;
			DisplaySettings.layoutMode = 0;
		}
	}
	
	if (switchOrientation) {
		
		// The return value is ignored; the call only closes whichever menu is open before screens
		// are rebuilt.
		closeOpenMenu();
		
		if (ScreenMetrics.isTablet()) {
			
			if (DisplaySettings.viewMode == 2 || DisplaySettings.viewMode == 3 || DisplaySettings.viewMode == 6) {
				
				// The editor is closed on the old screen, then editMode is set back to true so the
				// rebuilt ItemListScreen opens in edit mode again.
				if (FeatureFlags.editMode) {
					listPanel.closeEditor(true);
					FeatureFlags.editMode = true;
				}
				
				if (DisplaySettings.layoutMode == 0) {
					
					// Posted so the rebuild runs after this configuration change has been handled.
					// The local listPanel and startPanel variables shadow the fields of the same
					// names, which this method does not assign.
					mainLayout.post(new Runnable() {
						
						@Override
						public void run() {
							
							ItemListScreen listPanel;
							
							// Compact portrait keeps the tablet layout with the start list on the
							// left and the open list on the right; non-compact portrait switches
							// to full screen and builds only the open list.
							if (DisplaySettings.compactMode) {
								
								if (mainLayout.getContainerState() == 1) {
									mainLayout.showTabletLayout();
								}
								
								GroceryListScreen startPanel = new GroceryListScreen(mainLayout.getMainActivity());
								startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
								
								listPanel = new ItemListScreen(mainLayout.getMainActivity(), AppState.openList, 0, FeatureFlags.editMode, false);
								
							} else {
								
								if (mainLayout.getContainerState() == 0) {
									mainLayout.showFullScreenLayout();
								}
								
								listPanel = new ItemListScreen(mainLayout.getMainActivity(), AppState.openList, 0, FeatureFlags.editMode, false);
							}
							
							listPanel.createLayout(mainLayout.getContentLayerTwoContainer());
						}
					});
				}
				
				if (DisplaySettings.layoutMode == 1) {
					
					mainLayout.post(new Runnable() {
						
						@Override
						public void run() {
							
							mainLayout.showContentLayerOne();
							mainLayout.showContentLayerTwo();
							
							if (mainLayout.getContainerState() == 1) {
								mainLayout.showTabletLayout();
							}
							
							GroceryListScreen startPanel = new GroceryListScreen(mainLayout.getMainActivity());
							startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
							
							ItemListScreen listPanel;
							if (AppState.openList != null) {
								listPanel = new ItemListScreen(mainLayout.getMainActivity(), AppState.openList, 0, FeatureFlags.editMode, false);
							} else {
								// With no current list, the first stored list is shown. With
								// no stored lists, only the start panel is built.
								if (DataStore.getInstance().listData.getLists().size() <= 0) {
									return;
								}
								GroceryList list = DataStore.getInstance().listData.getLists().get(0);
								listPanel = new ItemListScreen(mainLayout.getMainActivity(), list, 0, false, false);
							}
							
							listPanel.createLayout(mainLayout.getContentLayerTwoContainer());
						}
					});
				}
			}
		}
		
		// Modes 5 and 8 keep their existing screen and only relayout it after rotation, so
		// promoBanner or suggestionsScreen must be set in those modes.
		if (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 5) {
			
			mainLayout.post(new Runnable() {
				
				@Override
				public void run() {
					
					promoBanner.refreshLayout();
				}
			});
		}
		
		if (DisplaySettings.viewMode == 8 && ScreenMetrics.isTablet()) {
			
			mainLayout.post(new Runnable() {
				
				@Override
				public void run() {
					
					suggestionsScreen.applyLayoutParams();
					suggestionsScreen.alignToRight();
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					// Re-anchors the suggestion list to the left of the alphabet sidebar.
					params.addRule(RelativeLayout.LEFT_OF, R.id.suggestions_edit_screen_alphabet_sidebar);
					suggestionsScreen.suggestionList.setLayoutParams(params);
				}
			});
		}
		
		// Modes 4 and 7 rebuild at once, not in a posted task. Non-compact portrait shows the
		// add-items screen full screen in layer three and empties layer one. Non-compact landscape
		// rebuilds the dimmed start list on the left, with a side panel in layer three. Compact
		// tablets are left as they are here.
		if (ScreenMetrics.isTablet() && (DisplaySettings.viewMode == 4 || DisplaySettings.viewMode == 7)) {
			
			if (DisplaySettings.layoutMode == 0) {
				if (!DisplaySettings.compactMode) {
					
					if (mainLayout.getContainerState() == 0) {
						
						mainLayout.showFullScreenLayout();
					}
					
					AddItemsScreen suggestionScreen = new AddItemsScreen(MainActivity.this, true);
					suggestionScreen.populate(mainLayout.getContentLayerThreeContainer());
					
					mainLayout.clearContentLayerOne();
				}
				
			} else {
				if (!DisplaySettings.compactMode) {
					
					mainLayout.showContentLayerOne();
					
					if (mainLayout.getContainerState() == 1) {
						mainLayout.showTabletLayout();
					}
					
					GroceryListScreen startPanel = new GroceryListScreen(mainLayout.getMainActivity());
					startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
					startPanel.dimContent();
					
					SidePanel sidePanel = new SidePanel(MainActivity.this, true);
					sidePanel.setupPanel(mainLayout.getContentLayerThreeContainer());
				}
			}
		}
	}
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	// Only forwards to the superclass; no request codes are handled here.
	super.onActivityResult(requestCode, resultCode, data);
}

@Override
public void onMessage(Message msg, int arg) {
	
	// Dispatches on msg.what; the second argument is unused, and unknown codes are ignored.
	switch (msg.what) {
	
	case 1: {
		
		// Message 1 builds the first screen for the start action chosen in onCreate; only one of
		// the checks for 2, 9 and 3 can match, since startAction holds a single value.
		if (DisplaySettings.startAction == 2) {
			
			SplashScreen panel = firstPanel;
			if (panel != null) {
				
				MainLayout layout = mainLayout;
				
				// The splash fades out over 200 ms; ReturnListener is given the panel and layout
				// for the animation's end, and the animation is attached to the panel view and
				// then handed to a posted PanelRunnable.
				AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
				fadeOut.setDuration(200L);
				fadeOut.setAnimationListener(new ReturnListener(panel, layout));
				
				panel.panelView.setAnimation(fadeOut);
				
				layout.post(new PanelRunnable(panel, fadeOut));
			}
			
			// The home screen is built right away, without waiting for the fade to finish.
			showHomeScreen();
		}
		
		if (DisplaySettings.startAction == 9) {
			
			mainLayout.showContentLayerThree();
			new ImportScreen(MainActivity.this, sharedText).buildView(mainLayout.getContentLayerThreeContainer());
		}
		
		if (DisplaySettings.startAction == 3) {
			
			// With a notification id, showListScreen receives null and looks the list up by remote
			// id; otherwise pendingList is shown and must be set.
			showListScreen(notificationListId > 0 ? null : pendingList);
		}
		
		// The banner is shown unless view mode 9 is active.
		if (mainLayout.getAdsManager() != null && DisplaySettings.viewMode != 9) {
			
			mainLayout.getAdsManager().showBanner();
		}
		
		break;
	}
	
	case 2: {
		
		ItemListScreen panel = listPanel;
		if (panel != null) {
			
			// A 500 ms cross-fade: the success icon fades out completely while the list fades in
			// from 30% to full opacity, with ClearListListener attached to the fade-in.
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(500L);
			
			AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
			fadeIn.setDuration(500L);
			fadeIn.setAnimationListener(new ClearListListener(panel));
			
			panel.successIcon.setAnimation(fadeOut);
			panel.listView.setAnimation(fadeIn);
			
			panel.activity.mainLayout.post(new FadePairStarter(panel, fadeOut, fadeIn));
		}
		
		break;
	}
	
	case 3: {
		
		// msg.obj must be a GroceryList, and syncManager must be non-null.
		syncManager.shareList((GroceryList) msg.obj);
		
		if (listPanel != null) {
			
			listPanel.toolbar.getShareCounter().refresh();
		}
		
		break;
	}
	
	case 4: {
		
		if (listPanel != null) {
			
			listPanel.toolbar.getShareCounter().refresh();
		}
		
		break;
	}
	
	case 5: {
		
		ItemListScreen panel = listPanel;
		if (panel != null) {
			
			// Slide the label up by its own height
			TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			// Lasts 400 ms; HideListListener is given the panel for the end of the slide.
			slideUp.setDuration(400L);
			slideUp.setAnimationListener(new HideListListener(panel));
			
			panel.outOfSyncLabel.setAnimation(slideUp);
			
			panel.activity.mainLayout.post(new TranslateStarter(panel, slideUp));
		}
		
		break;
	}
	
	// Codes 6, 7, 9 and 10 each show one warning text at the layout's dialog width, and only while
	// the activity is in the foreground.
	case 6: {
		
		if (isForeground) {
			
			WarningDialog wDialog = new WarningDialog(this, getString(R.string.list_already_imported_warning));
			wDialog.show();
			wDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		break;
	}
	
	case 7: {
		
		if (isForeground) {
			
			WarningDialog wDialog = new WarningDialog(this, getString(R.string.malformed_link_dialog_message));
			wDialog.show();
			wDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		break;
	}
	
	case 8: {
		
		if (isForeground) {
			
			// Before the layout is done the dialog is posted to the layout's queue instead, and
			// opened later with current as its context.
			if (this.mainLayout.layoutDone) {
				
				WarningDialog wDialog = new WarningDialog(this, getString(R.string.no_internet_warning));
				wDialog.show();
				wDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				
			} else {
				MainLayout layout = mainLayout;

				layout.post(new Runnable() {

					@Override
					public void run() {

						WarningDialog wDialog = new WarningDialog(current, MainActivity.this.getString(R.string.no_internet_warning));
						wDialog.show();
						wDialog.getWindow().setLayout(MainActivity.this.mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				});
			}
		}
		
		break;
	}
	
	case 9: {
		
		if (isForeground) {
			
			WarningDialog wDialog = new WarningDialog(this, getString(R.string.list_limit_reached_warning));
			wDialog.show();
			wDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		break;
	}
	
	case 10: {
		
		if (isForeground) {
			
			WarningDialog wDialog = new WarningDialog(this, getString(R.string.expired_list_warning));
			wDialog.show();
			wDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		break;
	}
	
	case 11: {
		
		if (isForeground) {
			
			// msg.obj carries the URL; it is shown in the prompt and opened with ACTION_VIEW only
			// after the user confirms.
			final String url = (String)msg.obj;
			
			ConfirmationDialog confDialog = new ConfirmationDialog(this, getString(R.string.redirection_dialog_description, url), new Runnable() {
				
				@Override
				public void run() {
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					MainActivity.this.startActivity(webIntent);
				}
			});
			confDialog.show();
			confDialog.getWindow().setLayout(mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		break;
	}
	
	case 12: {
		
		// Shows the import result: the progress bar is hidden, then either the filled list or the
		// empty text becomes visible.
		if (this.sharedTextPanel != null) {
			this.sharedTextPanel.progressBar.setVisibility(View.GONE);
			if (this.sharedTextPanel.list.getItems().size() > 0) {
				this.sharedTextPanel.adapter.notifyDataSetChanged();
				this.sharedTextPanel.listView.setVisibility(View.VISIBLE);
			} else {
				this.sharedTextPanel.emptyText.setVisibility(View.VISIBLE);
			}
		}
		
		break;
	}
	
	default:
		break;
	}
}

@Override
public void onChange() {
	
	// syncReady is set on every change notice; the startup tasks then run on each notice that
	// arrives while syncRequested is true.
	syncReady = true;
	
	if (syncRequested) {
		
		runStartupTasks();
	}
}

@Override
public void onPurchasesChanged() {
	
	// Reports false to the open purchase dialog.
	if (billingListener != null) {
		billingListener.onPurchaseResult(false);
	}
}

@Override
public void onPurchaseAcknowledged() {
	
	// Stores in_app_bought, reports success to the dialog, hides the promo page's price labels and
	// switches the banner to remove-ads mode; the priceLabel null check also covers
	// originalPriceLabel.
	showAnalyticsConsent = true;
	
	SharedPreferences.Editor prefs = getSharedPreferences("prefs", 0).edit();
	prefs.putBoolean("in_app_bought", true);
	PreferenceSaver.save(prefs, false);
	
	if (billingListener != null) {
		billingListener.onPurchaseResult(true);
	}
	
	if (promoBanner != null) {
		TextView priceLabel = promoBanner.priceLabel;
		if (priceLabel != null) {
			priceLabel.setVisibility(View.GONE);
			promoBanner.originalPriceLabel.setVisibility(View.GONE);
		}
	}
	
	if (mainLayout != null && mainLayout.adsManager != null) {
		mainLayout.adsManager.setRemoveAds(true);
	}
}

@Override
public void onProductDetailsLoaded(c.a.a.a.j details) {
	
	// The string read from details is shown as the promo label and as the dialog message, with
	// null becoming an empty string; in the dialog the progress bar is hidden and the message,
	// divider and purchase button are made visible.
	if (promoBanner != null && promoBanner.upgradeLabel != null) {
		String formattedPrice = details.a().a;
		if (formattedPrice != null) {
			promoBanner.upgradeLabel.setText(formattedPrice);
		} else {
			promoBanner.upgradeLabel.setText("");
		}
	}
	
	if (billingListener != null) {
		String formattedPrice = details.a().a;
		billingListener.progressBar.setVisibility(View.GONE);
		billingListener.messageText.setVisibility(View.VISIBLE);
		billingListener.divider.setVisibility(View.VISIBLE);
		billingListener.purchaseButton.setVisibility(View.VISIBLE);
		
		if (formattedPrice != null) {
			billingListener.messageText.setText(formattedPrice);
		} else {
			billingListener.messageText.setText("");
		}
	}
}

/**
 * Looks the class up by name and calls its public constructor that takes a MainActivity. Any
 * failure, such as a missing class or a constructor that throws, is printed and yields null.
 */
public final CloudAccount instantiateSyncManager(String className) {
	
	try {
		
		Class<?> cloudClass = Class.forName(className);
		Constructor<?> constructor = cloudClass.getConstructor(MainActivity.class);
		return (CloudAccount)constructor.newInstance(this);
		
	} catch (Exception e) {
		
		e.printStackTrace();
	}
	
	return null;
}

public final void runStartupTasks() {
	
	// A launch sync runs when at least one list exists or the sync schedule holds entries; with
	// neither, nothing is synced.
	if (!DataStore.getInstance().listData.getLists().isEmpty() || SyncController.getInstance().schedulerData.size() > 0) {
		
		SyncController.getInstance().syncOnLaunch(this, true);
	}
	
	// The schedule is flagged for update only when lists exist and the launch did not come from a
	// link.
	if (!DataStore.getInstance().listData.getLists().isEmpty() && !openedFromLink) {
		
		SyncController.getInstance().schedulerData.setShouldUpdate(true);
	}
	
	// The watch listener needs SDK 18 or newer. On older devices watchListener stays null.
	if (AndroidSdk.getSdkInt() >= 18) {
		
		watchListener = new WatchListener(this);
	}
	
	int lastReviewedBuild = getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("app_rated_build_number", 0);
	int appStartedCount = getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("app_started_count", 0);
	// Rating is offered on start counts above 5 that leave remainder 3 when divided by 4, such as
	// 7, 11 and 15, and only while the stored build number is below 17. Writing 24 afterwards
	// makes that check fail, so later launches skip the prompt.
	boolean canRate = (appStartedCount > 5 && ((appStartedCount % 4) == 3) && lastReviewedBuild < 17);
	if (canRate) {
		// Falls back to the activity when getApplicationContext returns null.
		Context context = this.getApplicationContext();
		if (context == null) {
			context = this; // fallback
		}

		c.e.b.d.a.e.e_2 reviewManager = new c.e.b.d.a.e.e_2(new c.e.b.d.a.e.i(context));
		c.e.b.d.a.e.i reviewService = reviewManager.a;
		c.e.b.d.a.c.f_2 logger = c.e.b.d.a.e.i.a;
		logger.d("requestInAppReview (%s)", reviewService.c_4);
		
		c.e.b.d.a.g.p reviewTask;
		// One branch completes the task at once with ReviewException(-1); the other issues the
		// request and takes its task. Either way, ReviewLauncher receives the outcome.
		if (reviewService.b == null) {
			logger.b("Play Store app is either not installed or not the official version");
			ReviewException reviewError = new ReviewException(-1);
			reviewTask = new c.e.b.d.a.g.p<>();
			reviewTask.e(reviewError);
		} else {
			c.e.b.d.a.g.m taskSource = new c.e.b.d.a.g.m();
			reviewService.b.b(new c.e.b.d.a.e.g(reviewService, taskSource, taskSource), taskSource);
			reviewTask = taskSource.a;
		}
		reviewTask.addOnCompleteListener(new ReviewLauncher(this, reviewManager));
		
		// The build number is written as soon as the request is issued, before its outcome is
		// known.
		SharedPreferences.Editor editor = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
		editor.putInt("app_rated_build_number", 24);
		PreferenceSaver.save(editor, false);
	}
}

public void createNewList() {
	
	// Names the list by count plus one: with 3 stored lists the new one gets the new-list text
	// followed by 4. Names can repeat after deletions, since only the count is used.
	int listCount = DataStore.getInstance().listData.getLists().size() + 1;
	
	int colorIndex = DataStore.getInstance().listData.getNextColor();
	GroceryList nextList = new GroceryList(DataStore.getInstance().listData.generateListId());
	nextList.setName(getString(R.string.new_list_name) + " " + listCount);
	nextList.setColor(colorIndex);
	
	// The list is stored before its screen is built, so the tablet's start panel adapter shows it
	// on refresh.
	DataStore.getInstance().listData.addList(nextList);
	
	ItemListScreen listPanel = new ItemListScreen(MainActivity.this, nextList, 1, true, true);
	// Built in layer two; on tablets the startPanel field must already be set for the adapter
	// refresh.
	listPanel.createLayout(mainLayout.getContentLayerTwoContainer());
	
	if (ScreenMetrics.isTablet()) {
		startPanel.groceryAdapter.notifyDataSetChanged();
	}
	
	if (FeatureFlags.watchConnected) {
		// watchListener is null below SDK 18, so watchConnected must imply that it exists.
		watchListener.sendListUpdate(nextList, true, true);
	}
}

/**
 * Compact tablets in portrait, and all tablets in landscape, show the start list on the left and
 * the first stored list on the right; with no lists only the start list is built. A non-compact
 * tablet in portrait goes full screen, empties layer two and shows only the start list. Phones
 * build the start list in layer one.
 */
public final void showHomeScreen() {
	
	if (ScreenMetrics.isTablet()) {
		
		if (DisplaySettings.layoutMode == 0) {
			
			if (DisplaySettings.compactMode) {
				
				if (mainLayout.getContainerState() == 1) {
					mainLayout.showTabletLayout();
				}
				
				GroceryListScreen startPanel = new GroceryListScreen(this);
				startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
				
				if (DataStore.getInstance().listData.getLists().size() <= 0) {
					return;
				}
				
				GroceryList list = DataStore.getInstance().listData.getLists().get(0);
				ItemListScreen listPanel = new ItemListScreen(MainActivity.this, list, 0, false,  false);
				listPanel.createLayout(mainLayout.getContentLayerTwoContainer());
				
			} else {
				
				if (mainLayout.getContainerState() == 0) {
					mainLayout.showFullScreenLayout();
				}
				
				mainLayout.clearContentLayerTwo();
				
				GroceryListScreen startPanel = new GroceryListScreen(this);
				startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
			}
			
		} else {
			
			if (mainLayout.getContainerState() == 1) {
				mainLayout.showTabletLayout();
			}
			
			GroceryListScreen startPanel = new GroceryListScreen(this);
			startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
			
			if (DataStore.getInstance().listData.getLists().size() <= 0) {
				return;
			}
			
			GroceryList list = DataStore.getInstance().listData.getLists().get(0);
			ItemListScreen listPanel = new ItemListScreen(MainActivity.this, list, 0, false,  false);
			listPanel.createLayout(mainLayout.getContentLayerTwoContainer());
		}
		
	} else {
		
		GroceryListScreen startPanel = new GroceryListScreen(this);
		startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
	}
}

public final void showListScreen(GroceryList list) {
	
	ItemListScreen listPanel;
	
	if (list == null) {
		// A null argument means the list comes from the notification id, the list's remote id. The lookup result is used
		// unchecked.
		list = DataStore.getInstance().listData.getListByRemoteId(notificationListId);
	}
	
	// Phones only build the list in layer two. Tablets first clear layer three and set up the
	// panes as showHomeScreen does, except that non-compact portrait empties layer one so the list
	// stands alone.
	if (!ScreenMetrics.isTablet()) {
		
		listPanel = new ItemListScreen(MainActivity.this, list, 0, false, false);
		
	} else {
		
		mainLayout.clearContentLayerThree();
		
		if (DisplaySettings.layoutMode == 0) {	
			if (DisplaySettings.compactMode) {
				
				if (mainLayout.getContainerState() == 1) {
					mainLayout.showTabletLayout();
				}
				
				GroceryListScreen startPanel = new GroceryListScreen(this);
				startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
				
				listPanel = new ItemListScreen(MainActivity.this, list, 0, false, false);
				
			} else {
				
				if (mainLayout.getContainerState() == 0) {
					mainLayout.showFullScreenLayout();
				}
				
				mainLayout.clearContentLayerOne();
				
				listPanel = new ItemListScreen(MainActivity.this, list, 0, false, false);
			}
			
		} else {
			
			if (mainLayout.getContainerState() == 1) {
				mainLayout.showTabletLayout();
			}
			
			GroceryListScreen startPanel = new GroceryListScreen(this);
			startPanel.buildLayout(mainLayout.getContentLayerOneContainer());
			
			listPanel = new ItemListScreen(MainActivity.this, list, 0, false, false);
		}
	}
	
	listPanel.createLayout(mainLayout.getContentLayerTwoContainer());
}

public void updateAdContent() {
	
	MainLayout layout = mainLayout;
	BannerView banner = layout.adsManager;
	if (banner != null) {
		// Personalized ads follow the stored analytics preference; without a banner nothing
		// changes.
		banner.setPersonalizedAds(PreferenceStore.isAnalyticsEnabled(layout.getContext()));
	}
}

public void setStatusBarColor(int color)
{
	// setStatusBarColor exists from API 21 and is called by reflection; the system-bar background
	// flag must be set and the translucent-status flag cleared for the colour to show. Any failure
	// is printed and ignored.
	if (AndroidSdk.getSdkInt() >= 21) {
		Window window = getWindow();
		
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		try {
			Method setStatusBarColor = Window.class.getMethod("setStatusBarColor", int.class);
			setStatusBarColor.invoke(window, color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
}
