package app.ui.grocery;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MainLayout;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import display.density.DensityDrawables;

/**
 * Splash screen built in view mode 0, into layer two on phones and layer three on tablets. It
 * registers itself as activity.firstPanel and sends startup message 1 once the list data is
 * loaded; MainActivity then fades panelView out and shows the first screen.
 */
public class SplashScreen extends BaseScreen implements Runnable {
	public LinearLayout panelView;

	public SplashScreen(MainActivity activity, DensityDrawables res) {
		super(activity);
		this.resources = res;
	}

	public void buildView(LinearLayout layout) {
		// Clears whatever the layer held, so the splash panel is its only child.
		layout.removeAllViews();
		// Registered before the panel exists, so MainActivity can reach this screen through
		// firstPanel.
		this.activity.firstPanel = this;

		this.panelView = new LinearLayout(this.activity);
		this.panelView.setOrientation(LinearLayout.VERTICAL);
		this.panelView.setGravity(Gravity.CENTER);
		// Both -1 values are MATCH_PARENT, so the panel fills the layer and the title sits
		// centred.
		this.panelView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		// The colour of the home screen's header, which the splash fades into.
		DensityDrawables.setViewBackground(this.panelView, new ColorDrawable(-11972261));

		TextView title = new TextView(this.activity);
		title.setText(this.activity.getString(R.string.app_name));
		// -1 is opaque white.
		title.setTextColor(-1);
		this.resources.setScaledTextSize(title, MainLayout.adjustForDevice(33));
		title.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Medium.ttf"));
		this.panelView.addView(title);

		layout.addView(this.panelView);
		// Starts the readiness check once the panel is attached; run() keeps re-posting itself
		// until syncReady is set.
		this.panelView.post(this);
	}

	/**
	 * Sends startup message 1 once this start's list data is loaded (MainActivity.onChange sets
	 * syncReady); until then it looks again every 100 ms.
	 */
	@Override
	public void run() {
		if (!this.activity.syncReady) {
			// There is no retry limit, so the splash stays as long as loading takes.
			this.panelView.postDelayed(this, 100);
			return;
		}
		this.activity.messageHandler.sendEmptyMessage(1);
	}
}
