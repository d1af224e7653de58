package app.ui.toolbar;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listmenu.AnimationStarter;
import app.listmenu.SidePanel2;
import app.ui.MainLayout;
import app.util.DrawableFactory;
import display.density.DensityDrawables;

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.Iterators;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

/**
 * Action bar of the home screen: the app name, an add button that creates a new list, and a more
 * button that opens the SidePanel2 menu.
 */
public class HeaderView2 extends LinearLayout {

    public MainActivity activity;
    public DensityDrawables resources;
    public SidePanel2 menu;
    public TextView titleView;
    public View addButton;
    public View moreButton;

    public HeaderView2(MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        // The same colour the home screen gives the status bar.
        DensityDrawables.setViewBackground(this, new ColorDrawable(-11972261));

        this.menu = new SidePanel2(activity);

        titleView = new TextView(activity);
        titleView.setText(activity.getString(R.string.app_name));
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

        addButton = new View(activity);
        Drawable addIcon = resources.getScaledDrawable(R.drawable.plus);
        int addPad = (resources.dpToPx(MainLayout.getActionBarHeight()) - addIcon.getIntrinsicWidth()) / 2;
        DensityDrawables.setViewBackground(addButton, Iterators.w(new InsetDrawable(addIcon, addPad)));
        addButton.setLayoutParams(new LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight())));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderView2.this.activity.createNewList();
            }
        });
        addView(addButton);

        moreButton = new View(activity);
        Drawable moreIcon = resources.getScaledDrawable(R.drawable.more);
        int morePad = (resources.dpToPx(MainLayout.getActionBarHeight()) - moreIcon.getIntrinsicWidth()) / 2;
        DensityDrawables.setViewBackground(moreButton, Iterators.w(new InsetDrawable(moreIcon, morePad)));
        moreButton.setLayoutParams(new LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight())));
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        addView(moreButton);
    }

    public final SidePanel2 getMenu() {
        return menu;
    }

    /**
     * Attaches the menu and its overlay on top of the main layout and grows the menu out of the
     * more button; SidePanel2.dismissMenu plays the reverse.
     */
    public void openMenu() {
        if (menu.overlay.getParent() != null) {
            activity.mainLayout.removeView(menu.overlay);
        }
        activity.mainLayout.addView(menu.overlay);

        if (menu.getParent() != null) {
            activity.mainLayout.removeView(menu);
        }
        activity.mainLayout.addView(menu);

        AnimationSet combinedAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.95f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(100);
        combinedAnimationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);
        combinedAnimationSet.addAnimation(alphaAnimation);

        menu.setAnimation(combinedAnimationSet);
        // Posted so the animation starts after the newly added menu has been laid out.
        activity.mainLayout.post(new AnimationStarter(menu, menu, combinedAnimationSet));
    }
}
