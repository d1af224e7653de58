/*
 * Builds a drop-down action menu for AppState.openList: a fixed-width scrolling column pinned
 * below the action bar at the right edge, plus a full-screen overlay that closes it on touch. The
 * constructor sizes the menu through updateHeight, then stacks rows separated by 1dp dividers.
 * Some rows exist only for certain view modes, SDK levels or list states. Each row's click handler
 * calls dismiss, changes the list or the panels, and usually pushes the result to sync, the watch
 * listener and DataStore. dismiss runs a shrink-and-fade animation whose MenuCloseListener posts a
 * MenuRemoveTask, which detaches the overlay and this view from the main layout.
 */
package app.listmenu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.MainLayout;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.MotionCompat;
import app.suggest.store.DataStore;
import app.suggest.store.SyncController;
import app.ui.dialog.ConfirmationDialog;
import app.ui.grocery.GroceryListScreen;
import app.ui.grocery.ItemListScreen;
import app.ui.grocery.OverlayPage;
import app.ui.toolbar.GroceryListToolbar;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import app.util.DrawableFactory;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;

public class ListMenuView extends ScrollView {
    public MainActivity activity;
    public View overlay;
    public View dividerAfterReorder;
    public TextView reorderView;
    public View dividerAfterSort;
    public TextView sortView;
    public TextView startOverView;
    public View dividerAfterStart;
    public View dividerAfterDelete;
    /**
     * Start-over counter. It is reset to 0 before the animation, goes up by one each time a row's
     * fade repeats, and is added to the first visible position to pick which item to unmark next.
     */
    public int removedCount;
    /**
     * Row count estimated by updateHeight from the open list and the view mode; it is used only to
     * derive contentHeight.
     */
    public int rowCount = 0;
    /**
     * Pixel height of each menu row: 48dp in view mode 3 and 40dp otherwise. These are the same
     * per-row dp values updateHeight uses, so the estimated height matches the real rows.
     */
    public int rowHeight;
    /**
     * Pixel height that the rows and dividers need, as computed by updateHeight. The constructor
     * caps the menu's height at the space left below the action bar.
     */
    public int contentHeight;
    public TextView deleteCompletedView;
    /**
     * Density helper taken from the main layout. It converts dp to pixels and scales the drawables
     * and text sizes for every row.
     */
    public DensityDrawables res;

    /**
     * Reads activity.mainLayout and AppState.openList during construction, so both must be ready
     * before the menu is built. They size the menu and decide which rows appear.
     */
    public ListMenuView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        res = activity.mainLayout.getRes();

        // The typeface is loaded from assets once per menu and shared by every row.
        Typeface mediumFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");

        DensityDrawables.setViewBackground(this, res.getScaledDrawable(R.drawable.menu_background));
        if (DisplaySettings.viewMode == 3) {
            rowHeight = res.dpToPx(48);

        } else {
            rowHeight = res.dpToPx(40);
        }
        // Must run before the layout params below, because it fills contentHeight, which the
        // height choice compares against.
        updateHeight();
        RelativeLayout.LayoutParams menuParams;
        // The height is the smaller of contentHeight and the space below the action bar; when the
        // content is taller, the ScrollView scrolls. For example, with 300px free and 400px of
        // content the menu gets 300px, and with 500px free it gets the full 400px.
        if (activity.mainLayout.getCurrentHeight() - res.dpToPx(MainLayout.getActionBarHeight()) >= contentHeight) {
            menuParams = new RelativeLayout.LayoutParams(res.dpToPx(210), contentHeight);
        } else {
            menuParams = new RelativeLayout.LayoutParams(res.dpToPx(210), activity.mainLayout.getCurrentHeight()
                    - res.dpToPx(MainLayout.getActionBarHeight()));
        }

        menuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A top margin equal to the action bar height places the menu directly under the bar, 4dp
        // in from the right edge. The width is fixed at 210dp in both branches.
        menuParams.setMargins(0, res.dpToPx(MainLayout.getActionBarHeight()), res.dpToPx(4), 0);
        setLayoutParams(menuParams);

        // The overlay is created but not attached here. MenuRemoveTask removes it from the main
        // layout together with the menu when the menu closes.
        overlay = new View(this.activity);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking the action strips the pointer-index bits, so a release from any pointer
                // counts as ACTION_UP. The menu closes on release, not on press.
                if ((event.getAction() & MotionCompat.getActionMask()) == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                // The overlay consumes every touch outside the menu.
                return true;
            }
        });

        // A single vertical column that holds every row and divider in the order they are added
        // below.
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Start over: while an animation plays, purchased items are unmarked row by row on screen,
        // and then unpurchaseAll runs on the whole list.
        startOverView = new TextView(this.activity);
        startOverView.setText(this.activity.getString(R.string.menu_start_over));
        startOverView.setGravity(Gravity.CENTER_VERTICAL);
        startOverView.setTextColor(Color.WHITE);
        startOverView.setPadding(res.dpToPx(15), 0, 0, 0);
        startOverView.setSingleLine(true);
        startOverView.setEllipsize(TextUtils.TruncateAt.END);
        // Every row in the menu shares this setup: white text, a single line ellipsized at the
        // end, 15dp left padding, size 21 adjusted per device and scaled, the medium font, and the
        // pressed-highlight background.
        res.setScaledTextSize(startOverView, MainLayout.adjustForDevice(21));
        startOverView.setTypeface(mediumFont);
        DensityDrawables.setViewBackground(startOverView, AppState.pressedHighlight());
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        startOverView.setLayoutParams(startParams);
        startOverView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Reset before the layout animation starts, so the first repeat unmarks the first
                // visible row instead of continuing from an earlier run.
                removedCount = 0;
                // The list is disabled so its positions stay put while the repeats walk them. The
                // layout animation's end handler enables it again.
                activity.listPanel.listView.setEnabled(false);
                AnimationSet set = new AnimationSet(true);
                // Each row collapses vertically about its centre over 350ms and fades out at the
                // same time. Both animations then repeat once in reverse, so the row reopens over
                // the next 350ms. The item's state changes at the repeat point, while the row is
                // hidden.
                ScaleAnimation hide = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                hide.setDuration(350);
                hide.setRepeatCount(1);
                hide.setRepeatMode(Animation.REVERSE);
                set.addAnimation(hide);
                AlphaAnimation removeAnimation = new AlphaAnimation(1, 0);
                removeAnimation.setDuration(350);
                removeAnimation.setRepeatMode(Animation.REVERSE);
                removeAnimation.setRepeatCount(1);
                removeAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                        // Layout animations start children in order, so the nth repeat maps to
                        // adapter position firstVisible + n. For example, with first visible
                        // position 4 and two repeats already done, the item at position 6 is
                        // unmarked.
                        int firstVisiblePosition = activity.listPanel.listView.getFirstVisiblePosition();
                        int localId = (int) activity.listPanel.adapter.getItemId(firstVisiblePosition + removedCount);

                        Item item = AppState.openList.findItemByLocalId(localId);
                        // A position with no matching item is skipped, but removedCount still
                        // advances, so later rows keep their own offsets.
                        if (item != null) {
                            item.setPurchased(false);
                        }

                        activity.listPanel.adapter.notifyDataSetChanged();
                        removedCount++;
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }
                });
                set.addAnimation(removeAnimation);
                // The 0.1 delay starts each child a tenth of the animation duration after the
                // previous one, staggering the rows from top to bottom.
                LayoutAnimationController lac = new LayoutAnimationController(set, 0.1f);
                activity.listPanel.listView.setLayoutAnimation(lac);
                activity.listPanel.listView.setLayoutAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Posted, so the list changes run after the animation callback has
                        // returned rather than inside it.
                        activity.mainLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                activity.listPanel.listView.setEnabled(true);

                                // unpurchaseAll also covers items outside the visible rows, which
                                // the per-row repeats never reached.
                                AppState.openList.unpurchaseAll();
                                activity.listPanel.updateEmptyState();
                                if (AppState.openList.isSynced()) {
                                    SyncController.getInstance().syncWhenOnline(activity);
                                }
                                if (FeatureFlags.watchConnected) {
                                    activity.watchListener.sendListUpdate(AppState.openList, false, false);
                                }
                                // In tablet view mode 6 the start panel's list adapter is
                                // refreshed as well.
                                if (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 6) {
                                    activity.startPanel.groceryAdapter.notifyDataSetChanged();
                                }
                                DataStore.getInstance().saveListData(activity);
                            }
                        });

                    }
                });

                activity.listPanel.updateEmptyState();
            }
        });
        linearLayout.addView(startOverView);
        dividerAfterStart = new View(this.activity);
        dividerAfterStart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res
                .dpToPx(1)));
        // The colour is passed as a packed ARGB int. Every divider in the menu uses this same
        // value.
        DrawableFactory.applyBackgroundColor(-11579569, dividerAfterStart);
        linearLayout.addView(dividerAfterStart);

        // Delete completed: shifts the list with animateListShift(0, true), then syncs if the list
        // is synced, notifies the watch and saves.
        deleteCompletedView = new TextView(this.activity);
        deleteCompletedView.setText(this.activity.getString(R.string.menu_delete_completed));
        deleteCompletedView.setGravity(Gravity.CENTER_VERTICAL);
        deleteCompletedView.setTextColor(Color.WHITE);
        deleteCompletedView.setPadding(res.dpToPx(15), 0, 0, 0);
        deleteCompletedView.setSingleLine(true);
        deleteCompletedView.setEllipsize(TextUtils.TruncateAt.END);
        res.setScaledTextSize(deleteCompletedView, MainLayout.adjustForDevice(21));
        deleteCompletedView.setTypeface(mediumFont);
        DensityDrawables.setViewBackground(deleteCompletedView, AppState.pressedHighlight());
        LinearLayout.LayoutParams deleteCompletedParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                rowHeight);
        deleteCompletedView.setLayoutParams(deleteCompletedParams);
        deleteCompletedView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                activity.listPanel.animateListShift(0, true);
                if (AppState.openList.isSynced()) {
                    SyncController.getInstance().syncWhenOnline(activity);
                }
                if (FeatureFlags.watchConnected) {
                    // The watch update passes true as its third argument, as the format row does;
                    // start over and sort pass false.
                    activity.watchListener.sendListUpdate(AppState.openList, false, true);
                }
                DataStore.getInstance().saveListData(activity);
            }
        });
        linearLayout.addView(deleteCompletedView);

        dividerAfterDelete = new View(this.activity);
        dividerAfterDelete.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res
                .dpToPx(1)));
        DrawableFactory.applyBackgroundColor(-11579569, dividerAfterDelete);
        linearLayout.addView(dividerAfterDelete);

        // Edit list: closes the menu and opens the list panel's editor with false.
        TextView editList = new TextView(this.activity);
        editList.setText(this.activity.getString(R.string.menu_edit_list));
        editList.setGravity(Gravity.CENTER_VERTICAL);
        editList.setTextColor(Color.WHITE);
        editList.setPadding(res.dpToPx(15), 0, 0, 0);
        editList.setSingleLine(true);
        editList.setEllipsize(TextUtils.TruncateAt.END);
        res.setScaledTextSize(editList, MainLayout.adjustForDevice(21));
        editList.setTypeface(mediumFont);
        DensityDrawables.setViewBackground(editList, AppState.pressedHighlight());
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        editList.setLayoutParams(editParams);
        editList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                activity.listPanel.openEditor(false);
            }
        });
        linearLayout.addView(editList);

        View divider = new View(this.activity);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(1)));
        DensityDrawables.setViewBackground(divider, new ColorDrawable(-11579569));
        linearLayout.addView(divider);

        // The add-list row and its divider exist only in view mode 6; its handler asks the
        // activity to create a new list.
        if (DisplaySettings.viewMode == 6) {
            TextView addList = new TextView(this.activity);
            addList.setText(this.activity.getString(R.string.menu_add_list));
            addList.setGravity(Gravity.CENTER_VERTICAL);
            addList.setTextColor(Color.WHITE);
            addList.setPadding(res.dpToPx(15), 0, 0, 0);
            addList.setSingleLine(true);
            addList.setEllipsize(TextUtils.TruncateAt.END);
            res.setScaledTextSize(addList, MainLayout.adjustForDevice(21));
            addList.setTypeface(mediumFont);
            DensityDrawables.setViewBackground(addList, AppState.pressedHighlight());
            LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            addList.setLayoutParams(addParams);
            addList.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    activity.createNewList();
                }
            });
            linearLayout.addView(addList);

            View addDivider = new View(this.activity);
            addDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res
                    .dpToPx(1)));
            DensityDrawables.setViewBackground(addDivider, new ColorDrawable(-11579569));
            linearLayout.addView(addDivider);
        }

        // One row takes one of three forms, chosen once at construction. It is unlink when the
        // open list is synced and its version is not 0, otherwise delete when more than one list
        // exists, otherwise format. For example, an unsynced list that is the only list gets the
        // format row, so this menu never offers to delete the last list.
        TextView deleteListOrFormat;
        if (AppState.openList.isSynced() && AppState.openList.getVersion() != 0) {
            deleteListOrFormat = new TextView(this.activity);
            deleteListOrFormat.setText(this.activity.getString(R.string.menu_unlink_list));
            deleteListOrFormat.setGravity(Gravity.CENTER_VERTICAL);
            deleteListOrFormat.setTextColor(Color.WHITE);
            deleteListOrFormat.setPadding(res.dpToPx(15), 0, 0, 0);
            deleteListOrFormat.setSingleLine(true);
            deleteListOrFormat.setEllipsize(TextUtils.TruncateAt.END);
            res.setScaledTextSize(deleteListOrFormat, MainLayout.adjustForDevice(21));
            deleteListOrFormat.setTypeface(mediumFont);
            DensityDrawables.setViewBackground(deleteListOrFormat, AppState.pressedHighlight());
            deleteListOrFormat.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            deleteListOrFormat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    Runnable callback;
                    Dialog confirmation;

                    callback = new Runnable() {
                        public void run() {

                            // The callback handed to the dialog sends the open list through
                            // activity.syncManager. This handler removes nothing locally.
                            activity.syncManager.sendListUpdate(AppState.openList);
                        }
                    };

                    confirmation = new ConfirmationDialog(activity, activity.getString(R.string.list_unlink_confirmation), callback);
                    confirmation.show();
                    // The dialog window is sized after show, to the main layout's dialog width and
                    // to the height of its content.
                    confirmation.getWindow().setLayout(activity.mainLayout.getDialogWidth(), LayoutParams.WRAP_CONTENT);
                    // Saving happens at once, while the dialog is still on screen, independent of
                    // the callback.
                    DataStore.getInstance().saveListData(activity);
                }
            });
        } else if (DataStore.getInstance().listData.getLists().size() > 1) {
            deleteListOrFormat = new TextView(this.activity);
            deleteListOrFormat.setText(this.activity.getString(R.string.menu_delete_list));
            deleteListOrFormat.setGravity(Gravity.CENTER_VERTICAL);
            deleteListOrFormat.setTextColor(Color.WHITE);
            deleteListOrFormat.setPadding(res.dpToPx(15), 0, 0, 0);
            deleteListOrFormat.setSingleLine(true);
            deleteListOrFormat.setEllipsize(TextUtils.TruncateAt.END);
            res.setScaledTextSize(deleteListOrFormat, MainLayout.adjustForDevice(21));
            deleteListOrFormat.setTypeface(mediumFont);
            DensityDrawables.setViewBackground(deleteListOrFormat, AppState.pressedHighlight());
            deleteListOrFormat.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            deleteListOrFormat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    Runnable callback;
                    Dialog confirmation;

                    callback = new Runnable() {
                        public void run() {
                            // Taken before a tablet pane opens another list as AppState.openList.
                            int deletedId = AppState.openList.getLocalID();
                            // The condition reduces to: not a tablet, or a tablet in view mode 3.
                            // That path removes the list, rebuilds the start screen in layer one
                            // and animates the list panel out. Other tablet modes take the
                            // split-view path below.
                            if (!(ScreenMetrics.isTablet() && (!ScreenMetrics.isTablet() || DisplaySettings.viewMode != 3))) {
                                DataStore.getInstance().listData.removeListById(AppState.openList.getLocalID());
                                activity.mainLayout.showContentLayerOne();
                                new GroceryListScreen(activity).buildLayout(activity.mainLayout
                                        .getContentLayerOneContainer());
                                activity.listPanel.animateOut(activity.mainLayout);

                                if (ScreenMetrics.isTablet()) {
                                    // On a tablet in mode 3, the first remaining list opens in
                                    // layer two. get(0) relies on at least one list remaining,
                                    // which the more-than-one check made at construction provided.
                                    ItemListScreen tabletLayout = new ItemListScreen(activity,
                                            DataStore.getInstance().listData.getLists().get(0), 0, false, false);
                                    tabletLayout.createLayout(activity.mainLayout.getContentLayerTwoContainer());
                                }
                            } else {
                                GroceryListScreen gls = activity.startPanel;
                                boolean isIn = false;
                                // Only rows on screen are scanned: child i maps to adapter
                                // position firstVisible + i. For example, with first visible
                                // position 2 and 5 children, positions 2 to 6 are checked.
                                for (int i = 0; i < gls.listView.getChildCount(); i++) {
                                    int localID = (int) gls.listView.getAdapter().getItemId(gls.listView.getFirstVisiblePosition() + i);
                                    if (localID == AppState.openList.getLocalID()) {
                                        // The index is read while the list is still in the data,
                                        // so the animation target refers to the list's current
                                        // slot.
                                        int index = DataStore.getInstance().listData.getLists().indexOf(AppState.openList);
                                        int animateTo = gls.groceryAdapter.getAnimationTarget(index);
                                        gls.removeWithAnimation(localID, animateTo);
                                        isIn = true;
                                        // The adapter has one row less now.
                                        break;
                                    }

                                }

                                // When the list's row is off screen, it is removed directly, the
                                // start panel is refreshed, and the list at the first visible
                                // position opens in layer two.
                                if (!isIn) {
                                    DataStore.getInstance().listData.removeListById(AppState.openList.getLocalID());
                                    gls.groceryAdapter.notifyDataSetChanged();
                                    int listPos = gls.listView.getFirstVisiblePosition();
                                    GroceryList aList = DataStore.getInstance().listData.getLists().get(listPos);
                                    ItemListScreen tabletLayout = new ItemListScreen(gls.activity, aList, 0, false,
                                            false);
                                    tabletLayout.createLayout(gls.activity.mainLayout.getContentLayerTwoContainer());
                                }
                            }

                            // The remote delete uses the local ID of the deleted list.
                            if (FeatureFlags.watchConnected) {
                                activity.watchListener.sendListDeleted(deletedId);
                            }
                            DataStore.getInstance().saveListData(activity);
                        }
                    };

                    confirmation = new ConfirmationDialog(activity, activity.getString(R.string.list_delete_confirmation),
                            callback);
                    confirmation.show();
                    confirmation.getWindow().setLayout(activity.mainLayout.getDialogWidth(), LayoutParams.WRAP_CONTENT);
                    DataStore.getInstance().saveListData(activity);
                }
            });
        } else {
            deleteListOrFormat = new TextView(this.activity);
            deleteListOrFormat.setText(this.activity.getString(R.string.menu_format_list));
            deleteListOrFormat.setGravity(Gravity.CENTER_VERTICAL);
            deleteListOrFormat.setTextColor(Color.WHITE);
            deleteListOrFormat.setPadding(res.dpToPx(15), 0, 0, 0);
            deleteListOrFormat.setSingleLine(true);
            deleteListOrFormat.setEllipsize(TextUtils.TruncateAt.END);
            res.setScaledTextSize(deleteListOrFormat, MainLayout.adjustForDevice(21));
            deleteListOrFormat.setTypeface(mediumFont);
            DensityDrawables.setViewBackground(deleteListOrFormat, AppState.pressedHighlight());
            deleteListOrFormat.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            deleteListOrFormat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    Runnable finalCallback;
                    Dialog confirmation;
                    // Format callback: runs deleteActiveItems on the open list, refreshes the
                    // empty state and, in tablet mode 6, the start panel, notifies the watch with
                    // the same flags as delete completed, and saves.
                    finalCallback = new Runnable() {

                        public void run() {
                            AppState.openList.deleteActiveItems();
                            activity.listPanel.updateEmptyState();
                            if (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 6) {
                                activity.startPanel.groceryAdapter.notifyDataSetChanged();
                            }
                            if (FeatureFlags.watchConnected) {
                                activity.watchListener.sendListUpdate(AppState.openList, false, true);
                            }
                            DataStore.getInstance().saveListData(activity);
                        }
                    };
                    confirmation = new ConfirmationDialog(activity, activity.getString(R.string.list_format_confirmation),
                            finalCallback);
                    confirmation.show();
                    confirmation.getWindow().setLayout(activity.mainLayout.getDialogWidth(), LayoutParams.WRAP_CONTENT);
                    DataStore.getInstance().saveListData(activity);
                }
            });
        }
        linearLayout.addView(deleteListOrFormat);

        View divider2 = new View(this.activity);
        divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(1)));
        DensityDrawables.setViewBackground(divider2, new ColorDrawable(-11579569));
        linearLayout.addView(divider2);

        // The reorder row and its divider are built only on API 8 and above; below that,
        // reorderView and dividerAfterReorder stay null.
        if (AndroidSdk.getSdkInt() >= 8) {
            reorderView = new TextView(this.activity);
            reorderView.setText(this.activity.getString(R.string.menu_reorder_list));
            reorderView.setGravity(Gravity.CENTER_VERTICAL);
            reorderView.setTextColor(Color.WHITE);
            reorderView.setPadding(res.dpToPx(15), 0, 0, 0);
            reorderView.setSingleLine(true);
            reorderView.setEllipsize(TextUtils.TruncateAt.END);
            res.setScaledTextSize(reorderView, MainLayout.adjustForDevice(21));
            reorderView.setTypeface(mediumFont);
            DensityDrawables.setViewBackground(reorderView, AppState.pressedHighlight());
            LinearLayout.LayoutParams reorderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            reorderView.setLayoutParams(reorderParams);
            reorderView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    ItemListScreen panel = activity.listPanel;
                    // reorderMode is a global flag. It is set here, and nothing in this class
                    // clears it.
                    FeatureFlags.reorderMode = true;
                    // Reduces to: not a tablet, or a tablet in view mode 3. In those cases the
                    // editor's back button is hidden.
                    if (!ScreenMetrics.isTablet() || ScreenMetrics.isTablet() && DisplaySettings.viewMode == 3) {
                        panel.toolbar.getListEditor().hideBackButton();
                    }
                    panel.toolbar.getListEditor().setTitleText("Reorder Items");
                    GroceryListToolbar toolbar = panel.toolbar;
                    // The toolbar is recoloured to mark reorder mode. On API 21+ the status bar
                    // gets the same colour too.
                    DensityDrawables.setViewBackground(toolbar, new ColorDrawable(-6579301));
                    if (AndroidSdk.getSdkInt() >= 21) {
                        AppState.setStatusBarColor(-6579301, activity);
                    }
                    panel.toolbar.showEditBar();
                    // Switch the item list over to its drag-to-reorder listeners
                    ItemListView listView = panel.listView;
                    // With the plain item-click listener cleared, taps during reorder no longer
                    // reach an item-click handler. The other three listeners come from the list
                    // view's own reorder set.
                    listView.setOnItemClickListener(null);
                    listView.setOnItemLongClickListener(listView.reorderLongClickListener);
                    listView.setOnTouchListener(listView.reorderTouchListener);
                    listView.setOnScrollListener(listView.reorderScrollListener);
                    if (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 6) {
                        // In tablet mode 6 the start panel is dimmed while reordering is active.
                        panel.activity.startPanel.dimContent();
                    }
                    panel.updateEmptyState();
                }
            });
            linearLayout.addView(reorderView);

            dividerAfterReorder = new View(this.activity);
            dividerAfterReorder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res
                    .dpToPx(1)));
            DrawableFactory.applyBackgroundColor(-11579569, dividerAfterReorder);
            linearLayout.addView(dividerAfterReorder);
        }

        // Sort: sorts the open list in place, refreshes the empty state, syncs if the list is
        // synced and notifies the watch.
        sortView = new TextView(this.activity);
        sortView.setText(this.activity.getString(R.string.menu_sort_list));
        sortView.setGravity(Gravity.CENTER_VERTICAL);
        sortView.setTextColor(Color.WHITE);
        sortView.setPadding(res.dpToPx(15), 0, 0, 0);
        sortView.setSingleLine(true);
        sortView.setEllipsize(TextUtils.TruncateAt.END);
        res.setScaledTextSize(sortView, MainLayout.adjustForDevice(21));
        sortView.setTypeface(mediumFont);
        DensityDrawables.setViewBackground(sortView, AppState.pressedHighlight());
        LinearLayout.LayoutParams sortParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        sortView.setLayoutParams(sortParams);
        sortView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                AppState.openList.sortItems();
                activity.listPanel.updateEmptyState();
                if (AppState.openList.isSynced()) {
                    SyncController.getInstance().syncWhenOnline(activity);
                }
                if (FeatureFlags.watchConnected) {
                    activity.watchListener.sendListUpdate(AppState.openList, false, false);
                }
            }
        });
        linearLayout.addView(sortView);

        dividerAfterSort = new View(this.activity);
        dividerAfterSort.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res
                .dpToPx(1)));
        DrawableFactory.applyBackgroundColor(-11579569, dividerAfterSort);
        linearLayout.addView(dividerAfterSort);

        TextView settingsView = new TextView(this.activity);
        settingsView.setText(this.activity.getString(R.string.menu_settings));
        settingsView.setGravity(Gravity.CENTER_VERTICAL);
        settingsView.setTextColor(Color.WHITE);
        settingsView.setPadding(res.dpToPx(15), 0, 0, 0);
        settingsView.setSingleLine(true);
        settingsView.setEllipsize(TextUtils.TruncateAt.END);
        res.setScaledTextSize(settingsView, MainLayout.adjustForDevice(21));
        settingsView.setTypeface(mediumFont);
        DensityDrawables.setViewBackground(settingsView, AppState.pressedHighlight());
        settingsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        settingsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Reduces to: a tablet not in view mode 3 gets sort order 6, while phones and
                // tablets in mode 3 get 3. The value is set before the settings overlay opens.
                if (ScreenMetrics.isTablet() && (!ScreenMetrics.isTablet() || DisplaySettings.viewMode != 3)) {
                    DisplaySettings.sortOrder = 6;
                } else {
                    DisplaySettings.sortOrder = 3;
                }
                // Settings open as an overlay page, built with 1, in content layer three.
                OverlayPage settingsPage = new OverlayPage(activity, 1);
                settingsPage.show(activity.mainLayout.getContentLayerThreeContainer());
            }
        });
        linearLayout.addView(settingsView);

        View divider3 = new View(this.activity);
        divider3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, res.dpToPx(1)));
        DensityDrawables.setViewBackground(divider3, new ColorDrawable(-11579569));
        linearLayout.addView(divider3);

        TextView supportView = new TextView(this.activity);
        supportView.setText(this.activity.getString(R.string.menu_support));
        supportView.setGravity(Gravity.CENTER_VERTICAL);
        supportView.setTextColor(Color.WHITE);
        supportView.setPadding(res.dpToPx(15), 0, 0, 0);
        supportView.setSingleLine(true);
        supportView.setEllipsize(TextUtils.TruncateAt.END);
        res.setScaledTextSize(supportView, MainLayout.adjustForDevice(21));
        supportView.setTypeface(mediumFont);
        DensityDrawables.setViewBackground(supportView, AppState.pressedHighlight());
        supportView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        supportView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Support: an ACTION_SEND email intent with a fixed recipient, and a subject
                // formatted from help_subject with the app name filled in.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
                        "support@mail.example"
                });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        getContext().getString(R.string.help_subject, getContext().getString(R.string.app_name)));
                // Shown through a chooser with an empty title. Here dismiss runs after the
                // activity starts, while the other rows close the menu first.
                getContext().startActivity(Intent.createChooser(emailIntent, ""));
                dismiss();

            }
        });
        linearLayout.addView(supportView);

        // The column becomes the ScrollView's single direct child, which is the only child a
        // ScrollView accepts.
        addView(linearLayout);
    }

    /**
     * Closes the menu. It shrinks to 40% and fades out over 100ms, pivoting at 95% of the width on
     * the top edge, so it collapses toward its top-right corner under the action bar. The overlay
     * and the menu stay attached until the set ends.
     */
    public void dismiss() {
        final AnimationSet set = new AnimationSet(true);
        ScaleAnimation hide = new ScaleAnimation(1f, 0.4f, 1f, 0.4f, Animation.RELATIVE_TO_SELF, 0.95f,
                Animation.RELATIVE_TO_SELF, 0f);
        hide.setDuration(100);
        set.addAnimation(hide);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(100);
        set.addAnimation(alpha);
        // This view is passed twice, as the menu whose overlay is removed and as the view to
        // remove.
        set.setAnimationListener(new MenuCloseListener(this, this));
        // The set is attached and then started from a posted runnable, so it begins after the
        // current click or touch handler returns.
        this.setAnimation(set);
        activity.mainLayout.post(new Runnable() {

            @Override
            public void run() {
                ListMenuView.this.startAnimation(set);
            }
        });
    }

    /**
     * Sets rowCount and contentHeight from the open list and the view mode. The base is 4 rows in
     * mode 3 and 5 otherwise. One row is added on API 8+ when the list has at least two normal
     * items, one when hasTwoOfAnyKind holds, and two when any item is purchased.
     */
    public final void updateHeight() {
        GroceryList list = AppState.openList;
        if (DisplaySettings.viewMode == 3) {
            rowCount = 4;
            if (AndroidSdk.getSdkInt() >= 8 && list.hasAtLeastTwoNormalItems()) {
                rowCount++;
            }
            if (list.hasTwoOfAnyKind()) {
                rowCount++;
            }
            int purchased = list.countPurchased();
            // Purchased items add two rows. Example in mode 3 with all the extra rows: 8 rows give
            // dpToPx(7 + 384) = dpToPx(391), and 4 raw pixels are added after the conversion.
            if (purchased > 0) {
                rowCount++;
                rowCount++;
            }
            // rows plus the 1dp dividers between them
            contentHeight = res.dpToPx(rowCount - 1 + rowCount * 48) + 4;
        } else {
            // The base is 5 here, against 4 in mode 3, and each row counts as 40dp.
            rowCount = 5;
            if (AndroidSdk.getSdkInt() >= 8 && list.hasAtLeastTwoNormalItems()) {
                rowCount++;
            }
            if (list.hasTwoOfAnyKind()) {
                rowCount++;
            }
            int purchased = list.countPurchased();
            if (purchased > 0) {
                rowCount++;
                rowCount++;
            }
            // For the base 5 rows: dpToPx(4 + 200) = dpToPx(204), plus 4 pixels.
            contentHeight = res.dpToPx(rowCount - 1 + rowCount * 40) + 4;
        }
    }
}
