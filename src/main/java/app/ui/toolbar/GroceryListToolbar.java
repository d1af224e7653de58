/*
 * Builds the horizontal action bar for an open grocery list: a title editor that takes the spare
 * width, then square add, share-counter, more and done controls, all sized from the shared
 * action-bar height. The add button opens either a side panel or a full add-items screen. The more
 * button opens the list menu. The done button either closes the name editor or restores the list.
 * showNormalBar and showEditBar swap which controls are visible. openMenu decides which menu rows
 * apply to AppState.openList, sizes the menu to fit below the bar, attaches it with its overlay to
 * mainLayout, and starts a grow-and-fade-in animation.
 */
package app.ui.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listmenu.ListMenuView;
import app.listmenu.MenuAnimator;
import app.listmenu.ShareCounterView;
import app.listmenu.SidePanel;
import app.listmenu.TitleBarView;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.ui.MainLayout;
import app.ui.grocery.AddItemsScreen;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;

public class GroceryListToolbar extends LinearLayout {

    public TitleBarView listEditor;
    public ListMenuView menu;
    public DensityDrawables resources;
    public View addButton;
    public ShareCounterView shareCounter;
    public View moreButton;
    public View doneButton;
    public MainActivity activity;

    public GroceryListToolbar(Context context) {
        super(context);
        // The context must be a MainActivity or this cast throws. Its mainLayout must already
        // exist, because the density helper is read from it on the next line.
        this.activity = ((MainActivity) context);
        this.resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);

        setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        // Tinted with the open list's colour, so AppState.openList must be set before the toolbar
        // is built.
        AppState.paintBar(this, AppState.openList.getColor());

        // Only created here. openMenu attaches the menu to mainLayout each time it is shown.
        this.menu = new ListMenuView(activity);

        listEditor = new TitleBarView(activity);
        android.widget.LinearLayout.LayoutParams editorLp = new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        // With zero width and weight 1, the editor gets whatever width the fixed square buttons
        // leave over.
        editorLp.weight = 1;
        listEditor.setLayoutParams(editorLp);
        addView(listEditor);

        addButton = new View(context);
        Drawable addIcon = resources.getScaledDrawable(R.drawable.plus);
        // The icon is inset equally on all four sides so it sits centred in a square the height of
        // the bar. For example, a 56px bar and a 24px icon give (56 - 24) / 2 = 16px. Only the
        // width is used, so a non-square icon is centred horizontally only.
        int addPad = (resources.dpToPx(MainLayout.getActionBarHeight()) - addIcon.getIntrinsicWidth()) / 2;
        DensityDrawables.setViewBackground(addButton, AppState.pressedIcon(new InsetDrawable(addIcon, addPad)));
        android.widget.LinearLayout.LayoutParams addLp = new android.widget.LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight()));
        addButton.setLayoutParams(addLp);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens while the app is locked or before suggestion data has loaded.
                if (FeatureFlags.locked || DataStore.getInstance().suggestionData == null) {
                    return;
                }

                // This reduces to "tablet and viewMode is not 3". Tablets use the side panel.
                // Phones, and tablets in mode 3, get the full add-items screen. Both are placed in
                // the third content layer.
                if (ScreenMetrics.isTablet() && (!ScreenMetrics.isTablet() || DisplaySettings.viewMode != 3)) {
                    (new SidePanel(activity, false)).setupPanel(activity.mainLayout.getContentLayerThreeContainer());
                } else {
                    (new AddItemsScreen(activity, false)).populate(activity.mainLayout.getContentLayerThreeContainer());
                }
            }
        });

        addView(addButton);

        shareCounter = new ShareCounterView(activity);
        android.widget.LinearLayout.LayoutParams shareCounterLp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, resources.dpToPx(MainLayout.getActionBarHeight()));
        shareCounter.setLayoutParams(shareCounterLp);
        addView(shareCounter);

        moreButton = new View(context);
        Drawable moreIcon = resources.getScaledDrawable(R.drawable.more);
        int morePad = (resources.dpToPx(MainLayout.getActionBarHeight()) - moreIcon.getIntrinsicWidth()) / 2;
        DensityDrawables.setViewBackground(moreButton, AppState.pressedIcon(new InsetDrawable(moreIcon, morePad)));
        android.widget.LinearLayout.LayoutParams moreLp = new android.widget.LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight()));
        moreButton.setLayoutParams(moreLp);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only when the app is unlocked and viewMode is 3 or 6. In any
                // other state the tap is ignored.
                if(!(FeatureFlags.locked))
                {
                	if((DisplaySettings.viewMode == 3) || (DisplaySettings.viewMode == 6))
                		openMenu();
                }
            }
        });
        addView(moreButton);

        doneButton = new View(context);
        Drawable doneIcon = resources.getScaledDrawable(R.drawable.done);
        int donePad = (resources.dpToPx(MainLayout.getActionBarHeight()) - doneIcon.getIntrinsicWidth()) / 2;
        DensityDrawables.setViewBackground(doneButton, AppState.pressedIcon(new InsetDrawable(doneIcon, donePad)));
        android.widget.LinearLayout.LayoutParams doneLp = new android.widget.LinearLayout.LayoutParams(resources.dpToPx(MainLayout.getActionBarHeight()), resources.dpToPx(MainLayout.getActionBarHeight()));
        doneButton.setLayoutParams(doneLp);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the name editor is open the done button saves it; otherwise it leaves
                // reorder mode.
                if(FeatureFlags.editMode)
                    activity.listPanel.closeEditor(true);
                else
                    activity.listPanel.restoreList();
            }
        });
        addView(doneButton);
        // Hidden until showEditBar is called. In the normal bar only add, share counter and more
        // are shown.
        doneButton.setVisibility(View.GONE);
    }

    public final TitleBarView getListEditor() {
        return listEditor;
    }

    public final ListMenuView getMenu() {
        return menu;
    }

    public ShareCounterView getShareCounter() {
        return shareCounter;
    }

    public void showNormalBar() {
        doneButton.setVisibility(View.GONE);

        addButton.setVisibility(View.VISIBLE);
        shareCounter.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    public void showEditBar() {
        // Done replaces the other three controls. Its handler either saves the name editor or
        // restores the list, depending on FeatureFlags.editMode.
        doneButton.setVisibility(View.VISIBLE);

        addButton.setVisibility(View.GONE);
        shareCounter.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    public void openMenu() {
        // Recomputed first so that contentHeight reflects the current rows before it is compared
        // against the space available.
        menu.updateHeight();

        // The menu may use the layout height minus the bar. For example, with 800px of layout and
        // a 56px bar, 744px is available: a 600px menu keeps 600, while a 900px menu is capped at
        // 744.
        if (menu.activity.mainLayout.getCurrentHeight() - menu.res.dpToPx(MainLayout.getActionBarHeight()) >= menu.contentHeight) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) menu.getLayoutParams();
            layout.height = menu.contentHeight;
        } else {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) menu.getLayoutParams();
            layout.height = menu.activity.mainLayout.getCurrentHeight() - menu.res.dpToPx(MainLayout.getActionBarHeight());
        }

        GroceryList data = AppState.openList;
        // An empty list hides every item-dependent row (start over, delete completed, reorder,
        // sort) together with their dividers.
        if (data.getActiveItems().size() > 0) {
            // Reorder needs SDK level 8 or higher and at least two normal items. Each row's
            // divider always follows that row's visibility.
            if (AndroidSdk.getSdkInt() >= 8 && data.hasAtLeastTwoNormalItems()) {
                menu.reorderView.setVisibility(View.VISIBLE);
                menu.dividerAfterReorder.setVisibility(View.VISIBLE);
            } else if (menu.reorderView != null) {
                menu.reorderView.setVisibility(View.GONE);
                menu.dividerAfterReorder.setVisibility(View.GONE);
            }

            if (data.hasTwoOfAnyKind()) {
                menu.sortView.setVisibility(View.VISIBLE);
                menu.dividerAfterSort.setVisibility(View.VISIBLE);
            } else {
                menu.sortView.setVisibility(View.GONE);
                menu.dividerAfterSort.setVisibility(View.GONE);
            }

            // Start over and delete completed only make sense once at least one item is purchased.
            if (AppState.openList.countPurchased() > 0) {
                menu.startOverView.setVisibility(View.VISIBLE);
                menu.deleteCompletedView.setVisibility(View.VISIBLE);
                menu.dividerAfterStart.setVisibility(View.VISIBLE);
                menu.dividerAfterDelete.setVisibility(View.VISIBLE);
            } else {
                menu.startOverView.setVisibility(View.GONE);
                menu.deleteCompletedView.setVisibility(View.GONE);
                menu.dividerAfterStart.setVisibility(View.GONE);
                menu.dividerAfterDelete.setVisibility(View.GONE);
            }

        } else {
            menu.startOverView.setVisibility(View.GONE);
            menu.dividerAfterStart.setVisibility(View.GONE);
            menu.deleteCompletedView.setVisibility(View.GONE);
            menu.dividerAfterDelete.setVisibility(View.GONE);

            if (menu.reorderView != null) {
                menu.reorderView.setVisibility(View.GONE);
                menu.dividerAfterReorder.setVisibility(View.GONE);
            }

            menu.sortView.setVisibility(View.GONE);
            menu.dividerAfterSort.setVisibility(View.GONE);
        }

        // Detaching and re-adding places the overlay, then the menu, last among mainLayout's
        // children. The menu is therefore drawn above the overlay, and neither view is added while
        // it still has a parent there.
        if (menu.overlay.getParent() != null) {
            menu.activity.mainLayout.removeView(menu.overlay);
        }
        menu.activity.mainLayout.addView(menu.overlay);

        if (menu.getParent() != null) {
            menu.activity.mainLayout.removeView(menu);
        }
        menu.activity.mainLayout.addView(menu);

        AnimationSet combinedAnimationSet = new AnimationSet(true);

        // The menu grows from 40% to full size, pivoting at 95% of its width on its top edge. This
        // makes it expand from near the top-right corner, next to the more button.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.95f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(100);
        combinedAnimationSet.addAnimation(scaleAnimation);

        // Fades in over the same 100ms. Because the set was built with true, both animations share
        // one interpolator.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);
        combinedAnimationSet.addAnimation(alphaAnimation);

        menu.setAnimation(combinedAnimationSet);
        // Handed to MenuAnimator through post, so it runs on the UI thread's queue after the views
        // just added.
        menu.activity.mainLayout.post(new MenuAnimator(menu, menu, combinedAnimationSet));
    }
}
