/*
 * Builds a purchase dialog in code and starts a Play Billing purchase flow when its button is
 * tapped. The constructor assembles a vertical layout (title, divider, icon, spinner, message,
 * divider, button), shows only the spinner, registers the dialog as the activity's billingListener
 * and calls consentManager.queryNoAdsProduct(). The click handler takes bm.noAdsDetails, checks it
 * and wraps it into flow parameters, then drives the billing client through nested labeled blocks
 * that each end with a result object. A nonzero result code makes the handler notify the manager's
 * listener. onPurchaseResult and showMessage later switch which views are visible.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.billing.BillingManager;
import app.util.DrawableFactory;
import app.ui.grocery.OverlayPage;
import display.density.DensityDrawables;

import c.a.a.a.a0;
import c.a.a.a.q;
import c.a.a.a.r;
import c.e.b.c.f.l.m;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.SingletonImmutableList;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The dialog is a window with no title that closes on an outside touch. Its four view fields are
 * kept after construction so later calls can change their visibility and text. The constructor
 * shows only the spinner. showMessage leaves only messageText visible.
 */
public class PurchaseDialog extends Dialog {
    public ProgressBar progressBar;
    public TextView messageText;
    public View divider;
    public TextView purchaseButton;
    /**
     * This is the constructor's context cast to MainActivity. The click handler uses it for the
     * billing manager and as the Activity that launches the buy intent.
     */
    public MainActivity activity;

    public PurchaseDialog(Context context) {
        super(context);
        // The cast throws ClassCastException unless the dialog is created with a MainActivity
        // context, so any other Context cannot be passed in.
        activity = ((MainActivity) context);
        // Every size in this constructor goes through this object's dpToPx and scaled text and
        // drawable helpers, so the whole layout follows the main layout's density scaling.
        DensityDrawables res = activity.mainLayout.getRes();

        // Both typefaces are loaded from assets each time a dialog is built. The medium face is
        // used for the title and the button, the regular face for the message.
        Typeface mediumTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Regular.ttf");

        // Window feature requests must come before setContentView, which is called at the end of
        // the constructor. Calling setContentView earlier would make requestWindowFeature throw.
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // One 5dp radius is used for the window background and reused for the button, so the
        // button's rounded bottom corners match the dialog's own corners.
        float corner = res.dpToPx(5);
        float[] corners = new float[]{corner, corner, corner, corner, corner, corner, corner, corner, corner };
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(corners, null,null));
        drawable.getPaint().setColor(Color.WHITE);
        // The white rounded ShapeDrawable replaces the default window background. The content is
        // drawn on top of it with its corners rounded by the value of corner.
        getWindow().setBackgroundDrawable(drawable);

        getWindow().getAttributes().windowAnimations = R.style.dialog_style;

        // The activity holds one listener reference, so building a new PurchaseDialog replaces
        // whatever listener was registered before it.
        activity.billingListener = this;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The root is made focusable in touch mode and takes focus, so focus rests on the
        // container and not on any child view.
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();

        TextView titleText = new TextView(activity);
        titleText.setText(activity.getString(R.string.remove_ads));
        res.setScaledTextSize(titleText, 21);
        titleText.setTextColor(0xFF49515B);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(mediumTypeface);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(50)));
        layout.addView(titleText);

        View topDivider = new View(activity);
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(1)));
        DensityDrawables.setViewBackground(topDivider, new ColorDrawable( 0xFFBAC0C6 ));
        layout.addView(topDivider);

        View iconImage = new View(activity);
        Drawable d2 = res.getScaledDrawable(R.drawable.no_ads);
        DensityDrawables.setViewBackground(iconImage, d2);
        // The icon view is sized to the scaled drawable's intrinsic width and height, so the
        // background is drawn at its own size instead of being stretched.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
        iconLayoutParams.setMargins(0, res.dpToPx(20),0,0);
        iconLayoutParams.gravity = Gravity.CENTER;
        iconImage.setLayoutParams(iconLayoutParams);
        layout.addView(iconImage);

        progressBar = new ProgressBar(activity);
        // The spinner is indeterminate because the product query gives no progress amount. It
        // stays visible until showMessage or some other caller hides it.
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, res.dpToPx(15), 0, res.dpToPx(15));
        progressBar.setLayoutParams(layoutParams);
        layout.addView(progressBar);

        messageText = new TextView(activity);
        // The message starts empty and hidden. onPurchaseResult fills it only on failure, after
        // showMessage has made it visible.
        messageText.setText("");
        res.setScaledTextSize(messageText, 18);
        messageText.setTextColor(0xFF6EB145);
        messageText.setTypeface(regularTypeface);
        messageText.setGravity(Gravity.CENTER);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(res.dpToPx(20), res.dpToPx(20), res.dpToPx(20), res.dpToPx(20));
        messageText.setLayoutParams(layoutParams);
        layout.addView(messageText);

        divider = new View(activity);
        // This divider's height is 1 raw pixel, not dpToPx(1) like the top divider, so its
        // thickness does not scale with density.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(layoutParams);
        DrawableFactory.applyBackgroundColor(0xFF5E9D37, divider);
        layout.addView(divider);

        float buttonCorner = corner;
        // In Android's corner-radius order (top-left, top-right, bottom-right, bottom-left, two
        // values each), this array leaves the top corners square and rounds the two bottom corners
        // by corner.
        float[] buttonCorners = new float[]{0, 0, 0, 0, buttonCorner, buttonCorner, buttonCorner, buttonCorner };
        GradientDrawable normalDrawable = DrawableFactory.createGradient(buttonCorners, 0xFF6EB145);
        GradientDrawable gradientDrawable = DrawableFactory.createGradient(buttonCorners, 0xFF76C248);
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable picks the first entry whose state set matches. The empty set matches
        // every state, so the pressed entry must be added first or the pressed color would never
        // show.
        bg.addState(new int[] {android.R.attr.state_pressed}, gradientDrawable);
        bg.addState(new int[] {}, normalDrawable);

        purchaseButton = new TextView(activity);
        purchaseButton.setText(activity.getString(R.string.purchase));
        res.setScaledTextSize(purchaseButton, 20);
        purchaseButton.setTextColor(0xFFFFFFFF);
        purchaseButton.setGravity(Gravity.CENTER);
        purchaseButton.setPadding(0, res.dpToPx(10), 0, res.dpToPx(10));
        DensityDrawables.setViewBackground(purchaseButton, bg);

        // These layout params come from DrawableFactory.createTextParams and replace anything set
        // on the button before. The button's height is WRAP_CONTENT plus the 10dp vertical
        // padding.
        layoutParams = DrawableFactory.createTextParams(purchaseButton, mediumTypeface, 0xFFFFFFFF, LinearLayout.LayoutParams.WRAP_CONTENT);
        purchaseButton.setLayoutParams(layoutParams);

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the activity field when the tap happens, not when the dialog
                // was built, and takes the billing manager from consentManager.
                MainActivity activity = PurchaseDialog.this.activity;
                BillingManager bm = activity.consentManager;

                // Product parameters for the no-ads product
                c.a.a.a.f_2.a_2.a_3 productParamsBuilder = new c.a.a.a.f_2.a_2.a_3();
                // noAdsDetails is dereferenced with no null check. If the product query has not
                // yet stored details, the next line throws NullPointerException inside the click.
                c.a.a.a.j productDetails = bm.noAdsDetails;
                productParamsBuilder.a = productDetails;
                // The builder's b field is filled from productDetails.a().b only when a() is
                // non-null. Otherwise b keeps its default, and the m.Q call for the offer token
                // receives that value.
                if (productDetails.a() != null) {
                    productParamsBuilder.b = productDetails.a().b;
                }
                m.Q(productParamsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                m.Q(productParamsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
                c.a.a.a.f_2.a_2 productParams = new c.a.a.a.f_2.a_2(productParamsBuilder);
                SingletonImmutableList<c.a.a.a.f_2.a_2> productList = new SingletonImmutableList<>(productParams);
                // The singleton list is copied into an ArrayList that holds exactly one element.
                // So the emptiness check passes and the type loop runs once with i equal to 0,
                // which skips the product-type comparison.
                ArrayList<c.a.a.a.f_2.a_2> paramsList = new ArrayList<>(productList);
                boolean hasProducts = !paramsList.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                c.a.a.a.f_2.a_2 firstParams = paramsList.get(0);
                for (int i = 0; i < paramsList.size(); i++) {
                    c.a.a.a.f_2.a_2 params = paramsList.get(i);
                    if (params == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    // A product after the first must share the first product's type unless its
                    // type is "play_pass_subs". For example, types "inapp" then "subs" throw,
                    // while "inapp" then "play_pass_subs" pass.
                    if (i != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
                String packageName = firstParams.a.b();
                for (c.a.a.a.f_2.a_2 params : paramsList) {
                    // The package-name check is skipped when either the first product or the
                    // current one is "play_pass_subs". With a single product, the first entry is
                    // compared with itself and always passes.
                    if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs") && !packageName.equals(params.a.b())) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }

                // Billing flow parameters
                c.a.a.a.f_2 flowParams = new c.a.a.a.f_2();
                // flowParams.a is true when the first product's b() package name is not empty.
                // That alone makes the extra-params condition in the launch code nonzero.
                flowParams.a = hasProducts && !paramsList.get(0).a.b().isEmpty();
                flowParams.b = null;
                flowParams.c = null;
                // TextUtils.isEmpty(null) returns true, so hasOldPurchase is 0 and
                // hasExternalTransactionId is false. The mutual-exclusion check below therefore
                // never throws here.
                int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && hasExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // The update parameters carry no old purchase token (a is null) and mode 0. So the
                // launch code adds neither prorationMode nor oldSkuPurchaseToken to the bundle.
                c.a.a.a.f_2.b_2 updateParams = new c.a.a.a.f_2.b_2();
                updateParams.a = null;
                updateParams.b = 0;
                flowParams.d = updateParams;
                // f is a new empty list, so skuDetailsList in the launch code is empty. The launch
                // code therefore takes the product-details branch, and e (built from paramsList)
                // is the list that branch iterates.
                flowParams.f = new ArrayList<>();
                flowParams.g = false;
                flowParams.e = zzu.B(paramsList);

                // Launch the billing flow
                c.a.a.a.d_2 client = (c.a.a.a.d_2) bm.billingClient;
                c.a.a.a.g result;
                // The labeled blocks pick where control lands. Breaking finished skips the shared
                // reporting step. Breaking report reaches client.d(result) with the chosen result.
                // Breaking disconnected first sets result to a0.j and then reports it. If
                // client.b() is false, the code falls straight through to a0.j.
                finished: {
                    report: {
                        disconnected: {
                            if (client.b()) {
                                ArrayList skuDetailsList = new ArrayList<>();
                                skuDetailsList.addAll(flowParams.f);
                                zzu productParamsList = flowParams.e;
                                Iterator skuIterator = skuDetailsList.iterator();
                                SkuDetails firstSkuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                                Iterator paramsIterator = productParamsList.iterator();
                                c.a.a.a.f_2.a_2 firstProductParams = (c.a.a.a.f_2.a_2) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                                if (firstSkuDetails != null) {
                                    throw null;
                                }
                                c.a.a.a.j product = firstProductParams.a;
                                String productId = product.c_4;
                                String productType = product.d;
                                // Checks run in order, and the first failing one picks the result.
                                // A "subs" product needs client.h. Any extra flow parameter needs
                                // client.j. More than one SKU detail needs client.n. A non-empty
                                // product list needs client.o, or the fallback sets a0.o.
                                if (productType.equals("subs") && !client.h) {
                                    c.e.b.c.i.h.b_2.f("BillingClient", "Current client doesn't support subscriptions.");
                                    result = a0.l;
                                } else if ((flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g ? 0 : 1) != 0
                                        && !client.j) {
                                    c.e.b.c.i.h.b_2.f("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    result = a0.f;
                                } else if (skuDetailsList.size() > 1 && !client.n) {
                                    c.e.b.c.i.h.b_2.f("BillingClient",
                                            "Current client doesn't support multi-item purchases.");
                                    result = a0.m;
                                } else {
                                    if (productParamsList.isEmpty() || client.o) {
                                        Activity launchActivity;
                                        Callable callable;
                                        // When client.j is true, a bundle of launch extras is
                                        // built and the q callable is used. Otherwise the r
                                        // callable receives only the product id and type, with no
                                        // bundle.
                                        if (client.j) {
                                            boolean supportsApi9 = client.k;
                                            boolean pendingPurchasesEnabled = client.p;
                                            boolean alternativeBillingEnabled = client.q;
                                            String libraryVersion = client.b;
                                            Bundle bundle = new Bundle();
                                            // The library version is always written first. Every
                                            // other key is added only when its source value is set
                                            // or its flag is true, so absent options leave no key
                                            // in the bundle.
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            int prorationMode = flowParams.d.b;
                                            if (prorationMode != 0) {
                                                bundle.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.b)) {
                                                bundle.putString("accountId", flowParams.b);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.c)) {
                                                bundle.putString("obfuscatedProfileId", flowParams.c);
                                            }
                                            if (flowParams.g) {
                                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace",
                                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(flowParams.d.a)) {
                                                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("originalExternalTransactionId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            // enablePendingPurchases is written only when both
                                            // client.k and client.p are true. Either flag alone
                                            // adds nothing.
                                            if (supportsApi9 && pendingPurchasesEnabled) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeBillingEnabled) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            if (!skuDetailsList.isEmpty()) {
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                new ArrayList<>();
                                                Iterator skuDetailsIterator = skuDetailsList.iterator();
                                                if (skuDetailsIterator.hasNext()) {
                                                    Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
                                                    throw null;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (skuDetailsList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                    if (1 < skuDetailsList.size()) {
                                                        Objects.requireNonNull((SkuDetails) skuDetailsList.get(1));
                                                        throw null;
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                                launchActivity = activity;
                                            } else {
                                                // The lists are sized to one less than the number of
                                                // products, because the first product travels as
                                                // productId and only the later ones go into
                                                // additionalSkus.
                                                ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> serializedDocIds = new ArrayList<>();
                                                launchActivity = activity;
                                                for (int index = 0; index < productParamsList.size(); index++) {
                                                    c.a.a.a.f_2.a_2 params = (c.a.a.a.f_2.a_2) productParamsList.get(index);
                                                    c.a.a.a.j details = params.a;
                                                    // Each product adds its offer token unconditionally.
                                                    // The f token and g doc id are added only when they
                                                    // are non-empty, so the three lists can differ in
                                                    // length. Only index 1 and later feed additionalSkus
                                                    // and additionalSkuTypes.
                                                    if (!details.f.isEmpty()) {
                                                        skuDetailsTokens.add(details.f);
                                                    }
                                                    offerIdTokens.add(params.b);
                                                    if (!TextUtils.isEmpty(details.g)) {
                                                        serializedDocIds.add(details.g);
                                                    }
                                                    if (index > 0) {
                                                        additionalSkus.add(((c.a.a.a.f_2.a_2) productParamsList.get(index)).a.c_4);
                                                        additionalSkuTypes.add(((c.a.a.a.f_2.a_2) productParamsList.get(index)).a.d);
                                                    }
                                                }
                                                // This key is written whenever this branch runs, so
                                                // the check below makes this branch need client.l.
                                                // Without it the result is a0.n, which is then
                                                // reported.
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                if (!serializedDocIds.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                }
                                                // With the single no-ads product, additionalSkus
                                                // stays empty, so neither additional key is written.
                                                if (!additionalSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                            }
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                                                result = a0.n;
                                                break report;
                                            }
                                            if (firstSkuDetails != null) {
                                                throw null;
                                            }
                                            int hasPackageName;
                                            // hasPackageName records whether skuPackageName went
                                            // into the bundle. It is one of the inputs to the API
                                            // level chosen below.
                                            if (!TextUtils.isEmpty(firstProductParams.a.b())) {
                                                bundle.putString("skuPackageName", firstProductParams.a.b());
                                                hasPackageName = 1;
                                            } else {
                                                hasPackageName = 0;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // The PROXY_PACKAGE extra is read from the launching
                                            // activity's own intent. When present, it and that
                                            // package's versionName are forwarded. If the activity
                                            // intent is null, a log line is written and the bundle
                                            // gets no proxy keys.
                                            Intent activityIntent = launchActivity.getIntent();
                                            if (activityIntent == null) {
                                                c.e.b.c.i.h.b_2.f("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", proxyPackage);
                                                try {
                                                    bundle.putString("proxyPackageVersion",
                                                            client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // The API level is picked by the first true condition.
                                            // For example, client.o with one product gives 17.
                                            // With o false, client.m plus a package name gives 15.
                                            // Otherwise client.k gives 9, and if none of these
                                            // hold the level is 6.
                                            int apiVersion = client.o && !productParamsList.isEmpty() ? 17 : client.m && hasPackageName != 0 ? 15 : client.k ? 9 : 6;
                                            callable = new q(client, apiVersion, productId, productType, flowParams, bundle);
                                        } else {
                                            launchActivity = activity;
                                            callable = new r(client, productId, productType);
                                        }
                                        // The callable is submitted through client.g with a 5000
                                        // ms value, and get() waits another 5000 ms at most. So a
                                        // slow response ends in TimeoutException and not in a
                                        // blocked click handler that never returns.
                                        Future future = client.g(callable, 5000L, null, client.c_4);
                                        try {
                                            Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            int responseCode = c.e.b.c.i.h.b_2.a(buyBundle, "BillingClient");
                                            String debugMessage = c.e.b.c.i.h.b_2.d(buyBundle, "BillingClient");
                                            // A nonzero response code builds a result from that
                                            // code and the debug message and passes it to client.d
                                            // here. The code then breaks finished, so the shared
                                            // client.d call at the end does not report it a second
                                            // time.
                                            if (responseCode != 0) {
                                                c.e.b.c.i.h.b_2.f("BillingClient",
                                                        "Unable to buy item, Error response code: " + responseCode);
                                                result = new c.a.a.a.g();
                                                result.a = responseCode;
                                                result.b = debugMessage;
                                                client.d(result);
                                                break finished;
                                            }
                                            // The PendingIntent returned in BUY_INTENT is not
                                            // launched directly. It is wrapped in an intent to
                                            // ProxyBillingActivity, which the launching activity
                                            // starts.
                                            Intent buyIntent = new Intent(launchActivity, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT",
                                                    (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                            launchActivity.startActivity(buyIntent);
                                        } catch (TimeoutException | CancellationException e) {
                                            c.e.b.c.i.h.b_2.g("BillingClient",
                                                    "Time out while launching billing flow. Try to reconnect", e);
                                            result = a0.k;
                                            break report;
                                        } catch (Exception e) {
                                            c.e.b.c.i.h.b_2.g("BillingClient",
                                                    "Exception while launching billing flow. Try to reconnect", e);
                                            break disconnected;
                                        }
                                        // A launched flow sets a0.i and breaks finished, so the
                                        // shared client.d call is skipped for this outcome.
                                        result = a0.i;
                                        break finished;
                                    }
                                    c.e.b.c.i.h.b_2.f("BillingClient",
                                            "Current client doesn't support purchases with ProductDetails.");
                                    result = a0.o;
                                }
                                break report;
                            }
                        }
                        result = a0.j;
                    }
                    client.d(result);
                }

                // Every path leaves result assigned. Any result whose a field is nonzero makes the
                // handler fetch the listener from listenerRef. If the reference returns null,
                // nothing is notified.
                if (result.a != 0) {
                    // The billing flow did not launch successfully
                    BillingManager.BillingListener bl = activity.consentManager.listenerRef.get();
                    if (bl != null) {
                        bl.onPurchasesChanged();
                    }
                }
            }
        });
        layout.addView(purchaseButton);

        setContentView(layout);

        // The dialog opens in its loading state, with only the spinner visible, before the product
        // query below is started.
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);

        // The query runs last, after the listener registration and the view fields are set up, so
        // these are already in place when its outcome is reported.
        activity.consentManager.queryNoAdsProduct();
    }

    /**
     * On true, the dialog is dismissed and the promo banner's buy info and buy button are hidden.
     * Those are touched only when both the banner and its buyInfo are non-null. On false, the
     * dialog stays open with a red failure message.
     */
    public void onPurchaseResult(boolean result) {
        if (result) {
            dismiss();

            OverlayPage promoBanner = activity.promoBanner;
            if (promoBanner != null) {
                TextView buyInfo = promoBanner.buyInfo;
                if (buyInfo != null) {
                    buyInfo.setVisibility(View.GONE);
                    promoBanner.buyButton.setVisibility(View.GONE);
                }
            }
        } else {
            showMessage();
            messageText.setTextColor(0xFFE51C23);
            messageText.setText("Could not complete in-app purchase.");
        }
    }

    /**
     * Hiding the divider and the button together with the spinner leaves only the message visible,
     * so the purchase button cannot be tapped again from this state.
     */
    public final void showMessage() {
        progressBar.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
    }
}
