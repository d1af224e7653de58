package app.listmenu;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;

import app.ui.MainLayout;
import app.ui.dialog.ShareDialog;

import display.density.DensityDrawables;

/**
 * Share button of the list toolbar. A tap opens the ShareDialog. For a synced list it also shows
 * how many people share the list, which refresh() reads again from the current list.
 */
public class ShareCounterView extends TextView {
    public final MainActivity activity;
    public DensityDrawables res;

    public ShareCounterView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.res = activity.mainLayout.getRes();

        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xffffffff);
        res.setScaledTextSize(this, MainLayout.adjustForDevice(18));
        setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf"));
        // The icon sits to the left of the count. With empty text only the icon and its padding
        // show.
        setCompoundDrawablesWithIntrinsicBounds(res.getScaledDrawable(R.drawable.share_dialog_add_user_icon), null, null, null);
        setCompoundDrawablePadding(res.dpToPx(3));
        setPadding(res.dpToPx(6), 0, res.dpToPx(6), 0);
        DensityDrawables.setViewBackground(this, AppState.pressedHighlight());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog dialog = new ShareDialog(ShareCounterView.this.activity);
                dialog.show();
                // Sized after show(), like every dialog of the app.
                dialog.getWindow().setLayout(ShareCounterView.this.activity.mainLayout.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // Called once here so the first view is right. Later changes to the list show only after
        // another refresh().
        refresh();
    }

    // An unsynced list shows the icon only.
    public void refresh() {
        // AppState.openList must be set whenever this view is built or refreshed.
        GroceryList list = AppState.openList;
        setText(list.isSynced() ? String.valueOf(list.getPeopleCount()) : "");
    }
}
