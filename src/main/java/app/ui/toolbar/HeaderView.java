package app.ui.toolbar;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listmenu.CountBadge;
import app.ui.MainLayout;
import app.util.DrawableFactory;
import display.density.DensityDrawables;

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Iterators;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

/**
 * Action bar of the add-items screen, in the current list's colour: the grocery bag that counts
 * the items (the particles fly into it), the list name, and a done button that closes the screen.
 */
public class HeaderView extends LinearLayout {

    public MainActivity activity;
    public DensityDrawables resources;
    public CountBadge groceryBag;
    public TextView titleView;
    public View doneButton;

    public HeaderView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        Iterators.E0(this, Iterators.d.getColor());

        groceryBag = new CountBadge(activity);
        groceryBag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(groceryBag);

        titleView = new TextView(activity);
        titleView.setText(Iterators.d.getName());
        resources.setScaledTextSize(titleView, MainLayout.adjustForDevice(20));
        titleView.setTextColor(0xffffffff);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(resources.dpToPx(10), 0, 0, 0);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
        LinearLayout.LayoutParams titleLp = DrawableFactory.createTextParams(titleView, font, 0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleLp.weight = 1;
        titleView.setLayoutParams(titleLp);
        addView(titleView);

        doneButton = new View(activity);
        Drawable doneIcon = resources.getScaledDrawable(R.drawable.done);
        int donePad = (resources.dpToPx(MainLayout.getActionBarHeight()) - doneIcon.getIntrinsicWidth()) / 2;
        DensityDrawables.setViewBackground(doneButton, Iterators.w(new InsetDrawable(doneIcon, donePad)));
        doneButton.setLayoutParams(new LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight())));
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderView.this.activity.backupHelper.closeScreen();
            }
        });
        addView(doneButton);
    }

    public final CountBadge getGroceryBag() {
        return groceryBag;
    }
}
