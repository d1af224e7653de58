package app.ui.grocery;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.PreferenceStore;
import app.ui.MainLayout;
import app.ui.dialog.PurchaseDialog;
import app.ui.dialog.TwoButtonDialog;
import app.ui.menu.listmenu.ListMenuRenderer;
import app.util.DrawableFactory;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import ui.switchwidget.RtlSwitch;
import ui.switchwidget.StateIndexMap;
import ui.switchwidget.SwitchBitmaps;

/**
 * The settings page (view mode 5), shown in content layer three. It holds the switches of the
 * stored preferences, the way into the suggestions editor, the ads consent and the remove-ads
 * offer. DisplaySettings.sortOrder tells which screens it covers: 2 the home screen (layer one),
 * 3 the list screen (layer two), 6 both. They are cleared once the page has slid in
 * (StateSyncListener) and rebuilt when it is dismissed.
 */
public class OverlayPage extends BaseScreen {
    /**
     * 1 when opened from a menu, so the page slides in over the screens it covers; 0 when it is
     * rebuilt under a panel that is closing, so it shows at once.
     */
    public int mode;
    public LinearLayout container;
    public LinearLayout overlay;
    public ScrollView contentView;
    /**
     * Shared by both switches; MainActivity.onDestroy recycles its bitmaps.
     */
    public SwitchBitmaps switchBitmaps;
    public RtlSwitch notificationsSwitch;
    public RtlSwitch quantitySwitch;
    public TextView buyInfo;
    public View buyButton;
    /**
     * Shows the price of the remove-ads product once the billing library has loaded it.
     */
    public TextView upgradeLabel;
    /**
     * The page shows no sale price, so these stay null; MainActivity skips them then.
     */
    public TextView priceLabel;
    public View originalPriceLabel;

    public OverlayPage(MainActivity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void show(LinearLayout container) {
        this.container = container;
        // Drops whatever the container held before, so showing the page again never stacks a
        // second copy.
        container.removeAllViews();
        activity.mainLayout.showContentLayerThree();
        // Registers this page on the activity; it stays there until something else replaces it.
        activity.promoBanner = this;
        // Marks the settings page as current; dismiss is the Back action for view mode 5.
        DisplaySettings.viewMode = 5;
        // The window's status bar colour can be set only from API 21; older devices keep theirs.
        // It is the same colour as the title bar below.
        if (AndroidSdk.getSdkInt() >= 21) {
            AppState.setStatusBarColor(-11972261, activity);
        }

        Typeface medium = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
        Typeface regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Regular.ttf");

        overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        DensityDrawables.setViewBackground(overlay, new ColorDrawable(Color.WHITE));

        // Title bar: the title works as the back button, as on the list screen.
        LinearLayout bar = new LinearLayout(activity);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        DensityDrawables.setViewBackground(bar, new ColorDrawable(-11972261));
        TextView title = new TextView(activity);
        title.setText(activity.getString(R.string.menu_settings));
        resources.setScaledTextSize(title, MainLayout.adjustForDevice(20));
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.arrow_back), null, null, null);
        title.setCompoundDrawablePadding(resources.dpToPx(5));
        title.setPadding(resources.dpToPx(6), 0, resources.dpToPx(8), 0);
        DensityDrawables.setViewBackground(title, AppState.pressedHighlight());
        title.setLayoutParams(DrawableFactory.createTextParams(title, medium, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a slide are ignored; dismiss sets the flag for its own slide-out, so
                // it cannot start twice.
                if (!FeatureFlags.animating) {
                    dismiss();
                }
            }
        });
        bar.addView(title);
        overlay.addView(bar);

        contentView = new ScrollView(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // One bitmap cache for both switches: the track is green when on and grey when off, the
        // thumb is white over a soft shadow.
        StateIndexMap trackStates = new StateIndexMap()
                .add(new int[] { android.R.attr.state_checked }, new int[] { 0xFF259B24 })
                .add(new int[0], new int[] { 0xFFBAC0C6 });
        StateIndexMap thumbStates = new StateIndexMap()
                .add(new int[0], new int[] { 0x4D000000, 0xFFFFFFFF });
        // Built anew on each show; both switches below draw from this one instance.
        switchBitmaps = new SwitchBitmaps(trackStates, thumbStates, resources.dpToPx(50), resources.dpToPx(30), resources.dpToPx(2), resources.dpToPx(2));

        // A changed preference is stored at once and read where it is used.
        notificationsSwitch = new RtlSwitch(activity, new ListMenuRenderer(switchBitmaps), PreferenceStore.notificationsEnabled);
        addRow(rows, notificationsSwitch, activity.getString(R.string.settings_notifications), medium);
        // Attached after the switch has taken its stored value, so building the page never writes
        // preferences.
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.notificationsEnabled = isChecked;
                // Saved on every toggle, so the choice holds even if the app stops before the page
                // closes.
                PreferenceStore.savePreferences(activity);
            }
        });

        quantitySwitch = new RtlSwitch(activity, new ListMenuRenderer(switchBitmaps), PreferenceStore.quantityParserEnabled);
        addRow(rows, quantitySwitch, activity.getString(R.string.settings_quantity_parser), medium);
        // As above: set after the initial value, so only a user change is saved.
        quantitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.quantityParserEnabled = isChecked;
                PreferenceStore.savePreferences(activity);
            }
        });

        // The suggestions editor opens in layer four; SuggestionPanel.dismiss brings this page back.
        TextView suggestionsRow = new TextView(activity);
        addRow(rows, suggestionsRow, activity.getString(R.string.suggestions_edit_screen_title), medium);
        suggestionsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a slide runs, so the editor cannot open over a page still moving.
                if (!FeatureFlags.animating) {
                    new SuggestionPanel(activity).buildLayout(activity.mainLayout.getContentLayerFourContainer());
                }
            }
        });

        // The consent question MainActivity asks at the first start: about analytics once the ads
        // are removed, otherwise about personalised ads. The answer that changes the stored one
        // closes the page; the other does nothing.
        final boolean adsRemoved = activity.getSharedPreferences("prefs", 0).getBoolean("in_app_bought", false);
        // Read once per show: a purchase made while the page is open changes neither this title
        // nor the offer until the page is built again.
        final String consentTitle = activity.getString(adsRemoved ? R.string.analytics_consent_title : R.string.consent_dialog_title_not_removed_ads);
        TextView consentRow = new TextView(activity);
        addRow(rows, consentRow, consentTitle, medium);
        consentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog consentDialog;
                // Read on each tap, so an answer given earlier in this visit counts. Both branches
                // use this one stored flag; only the message differs. When it is on, the first
                // action does nothing and the second runs CloseRunnableFalse; when off, the first
                // runs CloseRunnableTrue and the second does nothing.
                boolean enabled = PreferenceStore.isAnalyticsEnabled(activity);
                if (adsRemoved) {
                    consentDialog = new TwoButtonDialog(activity, consentTitle, activity.getString(R.string.analytics_consent_enable_request_message),
                            activity.getString(R.string.yes), activity.getString(R.string.no),
                            enabled ? new NoOpRunnable(OverlayPage.this) : new CloseRunnableTrue(OverlayPage.this), enabled ? new CloseRunnableFalse(OverlayPage.this) : new NoOpRunnable(OverlayPage.this));
                } else {
                    consentDialog = new TwoButtonDialog(activity, consentTitle, activity.getString(R.string.consent_dialog_message_removed_ads_request),
                            activity.getString(R.string.yes), activity.getString(R.string.no),
                            enabled ? new NoOpRunnable(OverlayPage.this) : new CloseRunnableTrue(OverlayPage.this), enabled ? new CloseRunnableFalse(OverlayPage.this) : new NoOpRunnable(OverlayPage.this));
                }
                consentDialog.show();
                // Sized after show, so the dialog's default width does not replace this one.
                consentDialog.getWindow().setLayout(activity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        });

        // The remove-ads offer is shown until the purchase is made; the price is filled in by
        // MainActivity.onProductDetailsLoaded.
        if (!adsRemoved) {
            TextView removeAdsTitle = new TextView(activity);
            addRow(rows, removeAdsTitle, activity.getString(R.string.remove_ads), medium);
            removeAdsTitle.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.no_ads), null, null, null);
            removeAdsTitle.setCompoundDrawablePadding(resources.dpToPx(10));

            // Set only here: on a page built after the purchase, buyInfo, buyButton and
            // upgradeLabel stay null.
            buyInfo = new TextView(activity);
            buyInfo.setText(activity.getString(R.string.settings_remove_ads_info));
            resources.setScaledTextSize(buyInfo, MainLayout.adjustForDevice(16));
            buyInfo.setTextColor(0xFF7F8992);
            buyInfo.setPadding(resources.dpToPx(15), 0, resources.dpToPx(15), resources.dpToPx(10));
            buyInfo.setLayoutParams(DrawableFactory.createTextParams(buyInfo, regular, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rows.addView(buyInfo);

            LinearLayout button = new LinearLayout(activity);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, resources.dpToPx(10), 0, resources.dpToPx(10));
            float corner = resources.dpToPx(5);
            // Eight values, an x and a y radius for each of the four corners, all 5dp.
            float[] corners = new float[] { corner, corner, corner, corner, corner, corner, corner, corner };
            GradientDrawable normalDrawable = DrawableFactory.createGradient(corners, 0xFF6EB145);
            GradientDrawable pressedDrawable = DrawableFactory.createGradient(corners, 0xFF76C248);
            StateListDrawable bg = new StateListDrawable();
            // Order matters: the first matching state wins and the empty set matches everything,
            // so it must come last.
            bg.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            bg.addState(new int[] {}, normalDrawable);
            DensityDrawables.setViewBackground(button, bg);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(resources.dpToPx(15), 0, resources.dpToPx(15), resources.dpToPx(15));
            button.setLayoutParams(buttonParams);

            TextView buyLabel = new TextView(activity);
            buyLabel.setText(activity.getString(R.string.purchase));
            resources.setScaledTextSize(buyLabel, 20);
            buyLabel.setTextColor(Color.WHITE);
            buyLabel.setLayoutParams(DrawableFactory.createTextParams(buyLabel, medium, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.addView(buyLabel);

            upgradeLabel = new TextView(activity);
            // Empty until the price is loaded; until then the button shows the purchase label
            // alone.
            upgradeLabel.setText("");
            resources.setScaledTextSize(upgradeLabel, 20);
            upgradeLabel.setTextColor(Color.WHITE);
            upgradeLabel.setPadding(resources.dpToPx(10), 0, 0, 0);
            upgradeLabel.setLayoutParams(DrawableFactory.createTextParams(upgradeLabel, regular, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.addView(upgradeLabel);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog purchaseDialog = new PurchaseDialog(activity);
                    purchaseDialog.show();
                    purchaseDialog.getWindow().setLayout(activity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            });
            buyButton = button;
            rows.addView(buyButton);

            // Queried only after upgradeLabel exists, since the loaded price is written into it.
            activity.consentManager.queryNoAdsProduct();
        }

        contentView.addView(rows);
        overlay.addView(contentView);
        // Needs contentView, so it runs after the scroll view is built and before the page is
        // attached.
        refreshLayout();
        container.addView(overlay);

        // Any mode other than 1 shows the page at once, with no slide and no listener.
        if (mode == 1) {
            // Starts 30% of the page's own height lower and transparent; on a 1000 px page that is
            // 300 px, closing to 0 over 200 ms.
            AnimationSet set = slide(0.3f, 0, 0, 1);
            // Clears the covered layers once the page is in place.
            set.setAnimationListener(new StateSyncListener(this, activity.mainLayout));
            overlay.setAnimation(set);
            // setAnimation only attaches the set; the post starts it after the current pass that
            // adds the page.
            activity.mainLayout.post(new OverlaySetStarter(this, set));
        }
    }

    /**
     * One row of the page: 48dp high, text 15dp from the left edge, with a divider below it.
     */
    public void addRow(LinearLayout rows, TextView row, String text, Typeface typeface) {
        row.setText(text);
        resources.setScaledTextSize(row, MainLayout.adjustForDevice(19));
        row.setTextColor(0xFF49515B);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(resources.dpToPx(15), 0, resources.dpToPx(15), 0);
        DensityDrawables.setViewBackground(row, AppState.pressedState(new ColorDrawable(0), 0x4DBAC0C6));
        row.setLayoutParams(DrawableFactory.createTextParams(row, typeface, LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(48)));
        rows.addView(row);

        View divider = new View(activity);
        // 1 px, not dp: the divider stays one pixel thick at every density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        DrawableFactory.applyBackgroundColor(0xFFC2C2C2, divider);
        rows.addView(divider);
    }

    /** The page's 200 ms slide (by a share of its height) and fade. */
    static AnimationSet slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        // true: both parts share the set's interpolator, so move and fade keep the same pace.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        move.setDuration(200);
        set.addAnimation(move);
        AlphaAnimation fade = new AlphaAnimation(fromAlpha, toAlpha);
        fade.setDuration(200);
        set.addAnimation(fade);
        return set;
    }

    /**
     * Back (view mode 5): rebuilds the screens the page covers, then slides the page out and clears
     * layer three. Always returns true.
     */
    public boolean dismiss() {
        final MainLayout layout = activity.mainLayout;
        // Rebuilt before the slide-out starts, so they are in place beneath the page as it fades.
        // Any other sortOrder rebuilds neither.
        if (DisplaySettings.sortOrder == 2 || DisplaySettings.sortOrder == 6) {
            layout.showContentLayerOne();
            new GroceryListScreen(activity).buildLayout(layout.getContentLayerOneContainer());
        }
        if (DisplaySettings.sortOrder == 3 || DisplaySettings.sortOrder == 6) {
            new ItemListScreen(activity, AppState.openList, 0, false, false).createLayout(layout.getContentLayerTwoContainer());
        }

        // Mirror of the slide-in: from its place down 30% of the page's height while fading out.
        AnimationSet set = slide(0, 0.3f, 1, 0);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks the guarded taps until layer three has been cleared, not just until the
                // slide ends.
                FeatureFlags.animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted, so layer three's views are removed outside the animation callback of a
                // view inside it.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        FeatureFlags.animating = false;
                        layout.clearContentLayerThree();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        overlay.setAnimation(set);
        layout.post(new OverlaySetStarter(this, set));
        return true;
    }

    /**
     * On a tablet with a layoutMode other than 0 the rows are limited to the shorter screen side
     * and centred, as on the suggestions editor; otherwise they fill the page.
     */
    public void refreshLayout() {
        LinearLayout.LayoutParams layoutParams;
        if (ScreenMetrics.isTablet() && DisplaySettings.layoutMode != 0) {
            // Shorter side, so the width is the same in both orientations: a 1200x1920 tablet gets
            // 1200 px rows, centred.
            layoutParams = new LinearLayout.LayoutParams(Math.min(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight), LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        contentView.setLayoutParams(layoutParams);
    }
}
