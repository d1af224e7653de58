/*
 * Builds the home screen's horizontal bar: a title that stretches, then an add button and a more
 * button, each a square as tall as the bar. The add button hands off to activity.createNewList,
 * and the more button calls openMenu. openMenu puts the HomeMenuView's overlay and then the menu
 * on top of the main layout, then schedules a scale-and-fade-in animation. The static addTitle and
 * addIconButton append to whatever LinearLayout they are given, so the order of the calls sets the
 * left-to-right order.
 */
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
import app.listmenu.HomeMenuView;
import app.ui.MainLayout;
import app.util.DrawableFactory;
import display.density.DensityDrawables;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

/**
 * Action bar of the home screen: the app name, an add button that creates a new list, and a more
 * button that opens the HomeMenuView.
 */
public class HomeHeaderView extends LinearLayout {

    public MainActivity activity;
    public DensityDrawables resources;
    public HomeMenuView menu;
    public TextView titleView;
    public View addButton;
    public View moreButton;

    public HomeHeaderView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        // Read from activity.mainLayout, so the main layout must exist before the header is built.
        this.resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);
        // Full width, with the height converted from the action bar height in dp to pixels.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        // The same colour the home screen gives the status bar.
        DensityDrawables.setViewBackground(this, new ColorDrawable(-11972261));

        // Made once and reused: every openMenu attaches this same instance again.
        this.menu = new HomeMenuView(activity);

        // Added first so it sits at the left. With weight 1 and width 0 it takes whatever width
        // the two fixed-size buttons leave.
        titleView = addTitle(this, resources, activity.getString(R.string.app_name));
        addButton = addIconButton(this, resources, R.drawable.plus, new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeHeaderView.this.activity.createNewList();
            }
        });
        moreButton = addIconButton(this, resources, R.drawable.more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    /** Adds a white bar title that takes the room the buttons leave. */
    static TextView addTitle(LinearLayout bar, DensityDrawables resources, String text) {
        TextView titleView = new TextView(bar.getContext());
        titleView.setText(text);
        resources.setScaledTextSize(titleView, MainLayout.adjustForDevice(20));
        titleView.setTextColor(0xffffffff);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(resources.dpToPx(10), 0, 0, 0);
        Typeface font = Typeface.createFromAsset(bar.getContext().getAssets(), "fonts/Avenir_Next_Medium.ttf");
        // createTextParams sets the typeface and returns width 0 by match-parent height. The
        // weight set next gives the title the rest of the row, and a long name is cut with an
        // ellipsis because it is single-line.
        LinearLayout.LayoutParams titleLp = DrawableFactory.createTextParams(titleView, font, 0, LinearLayout.LayoutParams.MATCH_PARENT);
        titleLp.weight = 1;
        titleView.setLayoutParams(titleLp);
        bar.addView(titleView);
        return titleView;
    }

    /** Adds a square bar button showing the icon, highlighted while pressed. */
    static View addIconButton(LinearLayout bar, DensityDrawables resources, int iconId, OnClickListener listener) {
        View button = new View(bar.getContext());
        Drawable icon = resources.getScaledDrawable(iconId);
        // The button is a square as tall as the bar.
        int size = resources.dpToPx(MainLayout.getActionBarHeight());
        // One inset, taken from the icon's width, pads all four sides. For example, a 112 px
        // button and a 48 px icon give (112 - 48) / 2 = 32 px on each side, which centres a square
        // icon.
        DensityDrawables.setViewBackground(button, AppState.pressedIcon(new InsetDrawable(icon, (size - icon.getIntrinsicWidth()) / 2)));
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }

    public final HomeMenuView getMenu() {
        return menu;
    }

    /**
     * Attaches the menu and its overlay on top of the main layout and grows the menu out of the
     * more button; HomeMenuView.dismissMenu plays the reverse.
     */
    public void openMenu() {
        // addView throws if the view already has a parent, so an overlay left attached by an
        // earlier open is removed first. Re-adding it also brings it to the top.
        if (menu.overlay.getParent() != null) {
            activity.mainLayout.removeView(menu.overlay);
        }
        activity.mainLayout.addView(menu.overlay);

        // Added after the overlay, so the menu is drawn above it and receives touches first.
        if (menu.getParent() != null) {
            activity.mainLayout.removeView(menu);
        }
        activity.mainLayout.addView(menu);

        AnimationSet combinedAnimationSet = new AnimationSet(true);
        // Grows from 40% to full size around a pivot at 95% of the menu's width on its top edge,
        // so it seems to open out of the top-right corner where the more button sits.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.95f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(100);
        combinedAnimationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);
        combinedAnimationSet.addAnimation(alphaAnimation);

        // setAnimation only attaches the set. Posting the AnimationStarter to mainLayout defers
        // the start to a later pass of the main thread's queue, after the views added above.
        menu.setAnimation(combinedAnimationSet);
        activity.mainLayout.post(new AnimationStarter(menu, menu, combinedAnimationSet));
    }
}
