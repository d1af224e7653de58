package ads.interstitial;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The ad slot at the bottom of the screen: holds one banner (adView) and the interstitial state that
 * MainActivity drives. Hidden until showBanner; the banner slides in once it has loaded.
 */
public class BannerView extends FrameLayout {

	public Context context;
	public String adUnitId;
	/** false asks for non-personalised ads (npa=1). */
	public boolean personalizedAds;
	public boolean interstitialEnabled;
	public boolean paused;
	public AdView adView;
	public InterstitialAd interstitialAd;

	/** personalizedAds is the user's consent; a tablet gets the leaderboard size. */
	public BannerView(Context context, String adUnitId, String logName, boolean personalizedAds, boolean tablet) {
		super(context);
		this.context = context;
		this.adUnitId = adUnitId;
		this.personalizedAds = personalizedAds;
		adView = new AdView(context);
		adView.setAdSize(tablet ? AdSize.LEADERBOARD : AdSize.BANNER);
		setVisibility(GONE);
	}

	public int dpToPx(int dp) {
		// Adding 0.5f before the cast rounds to the nearest pixel rather than truncating. For
		// example, 3 dp at density 1.33 gives 4.49, which becomes 4 px; without the 0.5 it would
		// become 3.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows the slot; the first time (and after destroy) the banner is added and loaded. */
	public void showBanner() {
		setVisibility(VISIBLE);
		// A banner that already has a parent was already added and requested. Calling again only
		// makes the slot visible, so no second load is sent.
		if (adView.getParent() == null) {
			AdSize size = adView.getAdSize();
			// AdSize is in dp, so the child is sized in pixels. BANNER is 320x50 dp, which is
			// 640x100 px at density 2.
			addView(adView, new LayoutParams(dpToPx(size.getWidth()), dpToPx(size.getHeight()), Gravity.CENTER_HORIZONTAL));
			AdRequest.Builder request = new AdRequest.Builder();
			if (!personalizedAds) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}
			adView.loadAd(request.build());
			// Posted, so the animator runs on a later pass of the UI thread, after this call has
			// added the view.
			post(new BannerHeightAnimator(this));
		}
	}

	public void hideBanner() {
		setVisibility(GONE);
	}

	public boolean getSubscriptionStatus() {
		return false;
	}

	public void setInterstitialShouldShow(boolean show) {
		interstitialEnabled = show;
	}

	public void setPersonalizedAds(boolean personalized) {
		personalizedAds = personalized;
	}

	/** The laid-out height, 0 before the first layout. */
	public int getAdsHeight() {
		return getHeight();
	}

	/** Pauses the banner while a full-screen panel is open. */
	public void pause() {
		paused = true;
		adView.pause();
	}

	/** Drops the paused banner when the panel closes; a shown slot loads a fresh one. */
	public void destroy() {
		paused = false;
		removeView(adView);
		adView.destroy();
		// The size is read from the old view before it is replaced, so the new AdView keeps the
		// size the constructor chose.
		AdSize size = adView.getAdSize();
		adView = new AdView(context);
		adView.setAdSize(size);
		if (getVisibility() == VISIBLE) {
			showBanner();
		}
	}

	/** Applies the height that BannerHeightAnimator set when the slide-in starts. */
	public static class HeightAnimatorListener implements Animator.AnimatorListener {
		public final BannerView host;

		public HeightAnimatorListener(BannerView host) {
			this.host = host;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			host.requestLayout();
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}
}
