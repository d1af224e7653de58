/*
 * Shows one grocery list's active items and lets the user tick them off, rename or recolor the
 * list, remove rows with animation, and leave with an exit animation. createLayout must run first:
 * it builds every view, wires the list listeners and makes this list AppState.openList, which most
 * other methods and the static color helpers read. openEditor and closeEditor switch an inline
 * rename and color editor on and off through the shared FeatureFlags.editMode flag; savedMode
 * holds the color to restore when an edit is cancelled. animateListShift records row positions,
 * changes the list data, then slides rows from their old places on the next frame. The static
 * helpers turn a list color mode from 0 to 5 into fixed row, text and icon colors.
 */
package app.ui.grocery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Item;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import app.ui.suggestions.ItemListAdapter;
import app.ui.MainLayout;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.TimedHandler;
import app.suggest.store.DataStore;
import app.suggest.store.SyncController;
import app.listmenu.ColorPickerBar;
import app.listmenu.ItemListView;
import app.listmenu.SidePanel;
import app.listmenu.TitleBarView;
import app.ui.dialog.ConnectingDialog;
import app.ui.dialog.ItemOptionsDialog;
import app.ui.toolbar.GroceryListToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * Second-level screen showing one grocery list's items. It publishes itself as activity.listPanel
 * while open and clears that reference once its exit animation ends. Several helpers read the list
 * through the static AppState.openList, which createLayout points at this screen's list.
 */
public class ItemListScreen extends BaseScreen
{
    public ConnectingDialog connectingDialog;
    public GroceryListToolbar toolbar;

    /**
     * Value 1 makes createLayout play the slide-in and fade-in entry animation. Any other value
     * skips it and lets showList decide whether the editor opens at once.
     */
    public int transitionType;
    /**
     * Read only when transitionType is not 1. When true, createLayout opens the editor immediately
     * after building the views.
     */
    public boolean showList;
    /**
     * Passed to openEditor as selectText, so the whole list name is selected when the editor
     * reopens during a rebuild.
     */
    public boolean animateOpen;
    public LinearLayout editorContainer;
    public ColorPickerBar colorPicker;

    /**
     * The list color captured at the end of openEditor. closeEditor(false) repaints everything
     * with it, which undoes any color picked while editing.
     */
    public int savedMode;
    /**
     * Scheduled again after each editor close, after each purchase toggle on a synced list, and on
     * every refresh.
     */
    public TimedHandler shareCounter;
    public GroceryList list;
    /**
     * The container passed to createLayout. The entry and exit animations move and fade it as one
     * unit.
     */
    public LinearLayout screenContainer;
    /**
     * RelativeLayout that stacks the list, the empty text, the success icon and the top banner
     * over one another.
     */
    public RelativeLayout listLayout;
    public TextView emptyView;
    public ImageView successIcon;
    public TextView outOfSyncLabel;
    public ItemListView listView;
    public ItemListAdapter adapter;
    /**
     * The three listeners are kept in fields so restoreList can attach the same instances again
     * after other handlers replaced them.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemLongClickListener itemLongClickListener;
    public AbsListView.OnScrollListener scrollListener;

    /**
     * Only stores its arguments and creates the share counter. No views exist until createLayout
     * is called.
     */
    public ItemListScreen(MainActivity activity, GroceryList list, final int transitionType, final boolean showList, boolean animateOpen) {
        super(activity);
        this.list = list;
        this.transitionType = transitionType;
        this.showList = showList;
        this.animateOpen = animateOpen;
        shareCounter = new TimedHandler(activity);
    }

    /**
     * With applyChanges true, the color picked while editing stays, and the trimmed editor text
     * becomes the name unless it is empty. For example, "  Milk " becomes "Milk", while "   "
     * keeps the old name. With false, the name is not changed, and the savedMode color is painted
     * back onto the bar, the rows, the empty text and content layer two.
     */
    public void closeEditor(boolean applyChanges) {
        TitleBarView editor = toolbar.getListEditor();
        editor.titleView.setVisibility(View.VISIBLE);
        editor.editorView.setVisibility(View.GONE);
        toolbar.showNormalBar();

        if (applyChanges) {
            String newName = toolbar.getListEditor().getEditor().getText().toString().trim();
            if (newName.length() > 0) {
                AppState.openList.setName(newName);
            }
        }
        else {
            AppState.openList.setColor(savedMode);
            AppState.paintBar(toolbar, savedMode);
            AppState.colorList(listView, savedMode);
            updateEmptyText(savedMode);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), savedMode);
        }

        // Hides the soft keyboard that openEditor showed, using the main layout's window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.mainLayout.getWindowToken(), 0);
        // Resets the title from the model, so after a cancel the title shows the unchanged name.
        toolbar.getListEditor().setTitleText(AppState.openList.getName());
        editorContainer.setVisibility(View.GONE);
        // Removes the touch listener openEditor installed, so later touches on the list no longer
        // close the editor.
        listView.setOnTouchListener(null);
        // openEditor dimmed whichever of the list or the empty text was visible, with fillAfter
        // set. Clearing the animation drops that dim. On the list it also turns back on the
        // scrollbar openEditor disabled.
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVerticalScrollBarEnabled(true);
            listView.clearAnimation();
        }
        else {
            emptyView.clearAnimation();
        }
        // On tablets the start panel content is undimmed without checking viewMode, although
        // openEditor dims it only when viewMode is 6.
        if (ScreenMetrics.isTablet()) {
            activity.startPanel.undimContent();
        }

        // Clearing the flag stops the click, long-click, scroll and empty-text handlers from
        // sending taps to closeEditor.
        FeatureFlags.editMode = false;
        if (ScreenMetrics.isTablet()) {
            activity.startPanel.groceryAdapter.notifyDataSetChanged();
        }
        // Each close, a cancel included, pushes the list to a connected watch, queues a sync for
        // synced lists, schedules the share counter and saves the list data.
        if (FeatureFlags.watchConnected) {
            activity.watchListener.sendListUpdate(list, false, false);
        }
        if (AppState.openList.isSynced()) {
            SyncController.getInstance().syncWhenOnline(activity);
        }
        shareCounter.scheduleDelayedMessage();
        DataStore.getInstance().saveListData(activity);
    }

    /**
     * Returns the screen to its normal state after reorder mode. It clears the flag, restores the
     * title, back button and colors, reattaches the stored listeners and refreshes the empty
     * state. For synced lists it marks sync data for update and starts a sync.
     */
    public void restoreList() {
        FeatureFlags.reorderMode = false;
        // The condition reduces to "not a tablet, or viewMode is 3". viewMode 3 is the value
        // createLayout picks on phones and on single-pane tablet layouts.
        if (!ScreenMetrics.isTablet() || (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 3)) {
            this.toolbar.getListEditor().showBackButton();
        }
        
        this.toolbar.getListEditor().setTitleText(AppState.openList.getName());
        
        // Refers to the same toolbar as the field. requireNonNull throws if restoreList runs
        // before createLayout has built it.
        GroceryListToolbar toolbar = this.toolbar;
        Objects.requireNonNull(toolbar);
        AppState.paintBar(toolbar, AppState.openList.getColor());

        // Window.setStatusBarColor exists only from API 21, so older devices skip coloring the
        // status bar.
        if (AndroidSdk.getSdkInt() >= 21) {
            AppState.setStatusBarColor(AppState.openList.getColor(), toolbar.activity);
        }

        this.toolbar.showNormalBar();

        // The same listener objects created in createLayout are set again. The touch listener is
        // cleared so no edit-mode touch handler stays attached.
        listView.setOnItemClickListener(this.itemClickListener);
        listView.setOnItemLongClickListener(this.itemLongClickListener);
        listView.setOnTouchListener(null);
        listView.setOnScrollListener(this.scrollListener);


        if (ScreenMetrics.isTablet()) {
            activity.startPanel.undimContent();
        }

        updateEmptyState();
        if (AppState.openList.isSynced()) {
            SyncController.getInstance().schedulerData.setShouldUpdate(true);
            SyncController.getInstance().syncOnLaunch(activity, false);
        }
        if (FeatureFlags.watchConnected) {
            activity.watchListener.sendListUpdate(this.list, false, false);
        }
    }

    /**
     * Top pixel offset of each visible row before a removal, keyed by adapter item id. The removed
     * row is left out.
     */
    public final HashMap<Long, Integer> itemTops = new HashMap<>();
    /**
     * Filled only when purchased items are removed. For a surviving unpurchased row outside the
     * visible range it holds true if the row was above that range and false if it was below.
     */
    public final HashMap<Long, Boolean> itemAbove = new HashMap<>();

    /**
     * localId is the id of the row being deleted, compared against the adapter's item ids. When
     * removePurchased is true, every purchased item is removed instead and localId only keeps a
     * row out of itemTops. Positions are recorded before the model changes, because afterwards the
     * old layout cannot be read back.
     */
    public void animateListShift(int localId, final boolean removePurchased) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        this.itemTops.clear();
        int purchasedCount = 0;
        int removedTop = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = listView.getChildAt(i);
            // The adapter's item id serves as the item's local id, as the findItemByLocalId lookup
            // below relies on.
            long itemId = this.adapter.getItemId(firstVisiblePosition + i);
            if (itemId != localId) {
                this.itemTops.put(itemId, childAt.getTop());
            } else {
                // The removed row's old top decides, for a single delete, whether rows newly
                // scrolled into view come from above or below. If that row was not on screen, the
                // value stays 0.
                removedTop = childAt.getTop();
            }
        }
        if (removePurchased) {
            this.itemAbove.clear();
            ArrayList<Item> activeItems = AppState.openList.getActiveItems();
            // firstIndex is where the first visible row sits in the active items, so firstIndex to
            // endIndex covers the rows on screen.
            int firstIndex = activeItems.indexOf(AppState.openList.findItemByLocalId((int) this.adapter.getItemId(firstVisiblePosition)));
            Item item;
            // rows above the visible range
            for (int i = 0; i < firstIndex; i++) {
                item = activeItems.get(i);
                if (!item.isPurchased()) {
                    this.itemAbove.put((long) item.getLocalId(), true);
                }
            }
            // rows below the visible range
            int endIndex = firstIndex + childCount;
            for (int i = endIndex; i < activeItems.size(); i++) {
                item = activeItems.get(i);
                if (!item.isPurchased()) {
                    this.itemAbove.put((long) item.getLocalId(), false);
                }
            }
            // purchasedCount is the number of visible purchased rows. It becomes the distance, in
            // rows, that off-screen survivors travel when they scroll in.
            for (int i = firstIndex; i < endIndex; i++) {
                if (activeItems.get(i).isPurchased()) {
                    purchasedCount++;
                }
            }
        } else {
            purchasedCount = 0;
        }

        if (removePurchased) {
            AppState.openList.removePurchasedItems();
        } else {
            AppState.openList.deleteActiveItemByLocalId(localId);
        }

        // Notifying the adapter inside updateEmptyState triggers the relayout that the pre-draw
        // listener below measures.
        updateEmptyState();

        // When no items remain, the list is hidden and no row animation is set up.
        if (this.adapter.getCount() > 0) {
            final int shiftRows = purchasedCount;
            final int oldTop = removedTop;
            final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    boolean first = true;
                    // The listener removes itself so it runs only once, on the first frame after
                    // the data change, when rows already have their new positions.
                    viewTreeObserver.removeOnPreDrawListener(this);

                    int firstVisiblePosition = ItemListScreen.this.listView.getFirstVisiblePosition();
                    int childCount = ItemListScreen.this.listView.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        final View child = ItemListScreen.this.listView.getChildAt(i);
                        long itemId = ItemListScreen.this.adapter.getItemId(firstVisiblePosition + i);
                        Integer startTop = ItemListScreen.this.itemTops.get(itemId);
                        int top = child.getTop();

                        // A row with no recorded top was off screen before the change. Its start
                        // is made up from its height plus the divider height.
                        if (startTop == null) {
                            // row was not on screen before, start it one row (or a block of rows) away
                            int rowHeight = ItemListScreen.this.listView.getDividerHeight() + child.getHeight();

                            if (removePurchased) {
                                // For example, with 3 purchased rows removed from view and a row
                                // height of 100 px, a survivor that was above starts 300 px higher
                                // than its new top, and one that was below starts 300 px lower.
                                if (ItemListScreen.this.itemAbove.get(itemId)) {
                                    startTop = top - shiftRows * rowHeight;
                                } else {
                                    startTop = shiftRows * rowHeight + top;
                                }
                            } else if (oldTop <= top) {
                                startTop = rowHeight + top;
                            }
                            else {
                                startTop = top - rowHeight;
                            }
                        }
                        // A positive delta means the row starts lower and slides up to its new
                        // place. A zero delta gets no animation.
                        int delta = startTop - top;
                        if (delta != 0) {
                            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) delta, 0.0f);
                            // Only the first animated row carries the listener that re-enables the
                            // list. It posts the call so the call runs after the animation
                            // callback returns.
                            if (first) {
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        child.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ItemListScreen.this.listView.setEnabled(true);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                            }
                            translateAnimation.setDuration(250);
                            child.startAnimation(translateAnimation);
                            first = false;
                        }
                    }
                    // If no row moved, no listener would fire, so the list is re-enabled directly
                    // on the next loop pass.
                    if (first) {
                        ItemListScreen.this.listView.post(new Runnable() {
                            @Override
                            public void run() {
                                ItemListScreen.this.listView.setEnabled(true);
                            }
                        });
                    }
                    // Returning true lets this frame draw with the translations already applied.
                    return true;
                }
            });
        }
    }

    /**
     * Exit animation: the screen slides down by 30% of its own height and fades out over 200 ms,
     * with the start panel's header and list on hardware layers underneath. When it ends, the
     * posted cleanup clears content layer two, resets every layer type, detaches and drops the
     * adapter, and clears activity.listPanel.
     */
    public void animateOut(final MainLayout mainLayout) {
        GroceryListScreen homeScreen = activity.startPanel;
        DensityDrawables.useHardwareLayer(homeScreen.headerView);
        DensityDrawables.useHardwareLayer(homeScreen.listView);
        releaseViews();
        final AnimationSet animSet = new AnimationSet(true);
        // Only the Y end value is non-zero: the view ends 0.3 of its own height below its start.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f);
        anim.setDuration(200);
        animSet.addAnimation(anim);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(200);
        animSet.addAnimation(alpha);

        animSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                activity.mainLayout.post(new Runnable() {
                    public void run() {
                        // The animating flag is set true when the animation starts and cleared
                        // here. While it is true, a tap on the empty text only closes the editor.
                        FeatureFlags.animating = false;
                        mainLayout.clearContentLayerTwo();
                        GroceryListScreen startPanel = activity.startPanel;
                        DensityDrawables.resetLayerType(startPanel.headerView);
                        DensityDrawables.resetLayerType(startPanel.listView);
                        ItemListScreen screen = ItemListScreen.this;
                        DensityDrawables.resetLayerType(screen.toolbar);
                        DensityDrawables.resetLayerType(screen.emptyView);
                        DensityDrawables.resetLayerType(screen.listView);
                        // The adapter is detached and invalidated before the field is cleared, so
                        // the list holds no reference to this screen's data.
                        screen.listView.setAdapter(null);
                        screen.adapter.notifyDataSetInvalidated();
                        screen.adapter = null;
                        screen.activity.listPanel = null;
                    }
                });
            }

            public void onAnimationStart(Animation animation) {
                FeatureFlags.animating = true;
                listView.setEnabled(false);
            }
        });

        // The set is attached to the container and then started from a runnable posted on the main
        // layout, rather than started inline.
        screenContainer.setAnimation(animSet);
        this.activity.mainLayout.post(new Runnable() {
            public void run() {
                screenContainer.startAnimation(animSet);
            }
        });
    }

    /**
     * Layer one is shown and filled with a freshly built list-of-lists screen before this screen
     * animates out over it. Returning true marks the back press as handled.
     */
    public boolean onBackPressed()
    {
        activity.mainLayout.showContentLayerOne();
        (new GroceryListScreen(activity)).buildLayout(activity.mainLayout.getContentLayerOneContainer());
        animateOut(activity.mainLayout);
        return true;
    }

    /**
     * Colors, title and empty text are repainted only when the list is synced. The bar and status
     * bar are skipped during reorder mode. In edit mode only the picker selection is refreshed and
     * the title is left alone. The list-versus-empty toggle runs in every case.
     */
    public void refresh() {
        this.shareCounter.scheduleDelayedMessage();
        if (this.list.isSynced()) {
            if (!FeatureFlags.reorderMode) {
                AppState.paintBar(this.toolbar, this.list.getColor());

                if (AndroidSdk.getSdkInt() >= 21) {
                    AppState.setStatusBarColor(list.getColor(), activity);
                }
            }
            if (FeatureFlags.editMode) {
                colorPicker.refreshSelection();
            } else if (!FeatureFlags.reorderMode) {
                this.toolbar.listEditor.setTitleText(AppState.openList.getName());
            }
            updateEmptyText(AppState.openList.getColor());

            AppState.paintScreen(this.screenContainer, this.list.getColor());
        }
        updateEmptyState();
    }

    /**
     * Puts the toolbar, and whichever of the empty text and list is visible, on hardware layers
     * for the coming animation. animateOut's cleanup resets these layers.
     */
    public void releaseViews() {
        DensityDrawables.useHardwareLayer(toolbar);
        if (emptyView.getVisibility() == View.VISIBLE) {
            DensityDrawables.useHardwareLayer(emptyView);
        }
        if (listView.getVisibility() == View.VISIBLE) {
            DensityDrawables.useHardwareLayer(listView);
        }
    }

    /**
     * The adapter is refreshed first, then visibility follows the active item count: zero items
     * shows the empty text and hides the list, and any items do the reverse.
     */
    public void updateEmptyState() {
        adapter.notifyDataSetChanged();
        if (list.getActiveItems().size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }


    /**
     * Builds the whole screen into layout, top to bottom: toolbar, hidden color editor row, 1px
     * divider, then a RelativeLayout stacking the list, empty text, success icon and out-of-sync
     * banner. AppState.openList is set first because the color helpers below read it.
     */
    public void createLayout(LinearLayout layout) {
        // The passed layout becomes screenContainer and is cleared, so a rebuild, for example
        // after rotation, starts from an empty container.
        screenContainer = layout;
        AppState.openList = list;
        screenContainer.removeAllViews();

        AppState.paintScreen(screenContainer, list.getColor());
        int sdk = AndroidSdk.getSdkInt();
        if (sdk >= 21) {
            AppState.setStatusBarColor(AppState.openList.getColor(), activity);
        }

        // This reduces to "tablet and (compactMode or layoutMode not 0)", which sets viewMode 6.
        // Every other case sets 3. Other methods use that value to choose the back button, the
        // add-items panel and start-panel dimming.
        if (ScreenMetrics.isTablet() && (!ScreenMetrics.isTablet() || DisplaySettings.compactMode || DisplaySettings.layoutMode != 0)) {
            DisplaySettings.viewMode = 6;
        } else {
            DisplaySettings.viewMode = 3;
        }

        // Registers this screen as the activity's open list panel. The end of animateOut clears
        // the reference.
        this.activity.listPanel = this;

        this.activity.mainLayout.showContentLayerTwo();

        toolbar = new GroceryListToolbar(activity);
        screenContainer.addView(toolbar);

        editorContainer = new LinearLayout(activity);
        editorContainer.setOrientation(LinearLayout.HORIZONTAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        editorContainer.setLayoutParams(params);

        TextView label = new TextView(activity);
        label.setText(activity.getString(R.string.view_list_screen_list_color_label) + ": ");
        resources.setScaledTextSize(label, 18);

        params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(resources.dpToPx(10), 0, 0, 0);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        label.setLayoutParams(params);
        editorContainer.addView(label);

        colorPicker = new ColorPickerBar(activity, resources, 36, 60, list.getColor());
        params = new LinearLayout.LayoutParams(-1, -2);
        colorPicker.setLayoutParams(params);
        editorContainer.addView(colorPicker);

        screenContainer.addView(editorContainer);
        // The color row stays hidden until openEditor shows it and slides it in.
        editorContainer.setVisibility(View.GONE);

        View divider = new View(this.activity);
        // A full-width divider one pixel tall between the editor row and the list area.
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        DensityDrawables.setViewBackground(divider, new ColorDrawable(-4013374));
        screenContainer.addView(divider);

        listLayout = new RelativeLayout(this.activity);
        params = new LinearLayout.LayoutParams(-1, -1);
        // The bottom margin equals the main layout's banner height, keeping that strip free of the
        // list.
        params.setMargins(0, 0, 0, this.activity.mainLayout.getBannerHeight());
        listLayout.setLayoutParams(params);

        listView = new ItemListView(this.activity);
        listView.setId(R.id.view_list_screen_list);
        AppState.colorList(listView, list.getColor());
        listView.setFadingEdgeLength(0);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -1);
        listView.setLayoutParams(rlp);

        adapter = new ItemListAdapter(activity, list.getActiveItems());
        listView.setAdapter(adapter);

        // In edit mode a tap only closes the editor, keeping the changes. Otherwise position
        // indexes getActiveItems directly, so the adapter order must match that list. The tap
        // flips the purchased state, flags the change, crossfades the row background over 200 ms,
        // sets the text colors and scales the check mark horizontally.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item;
                if (!FeatureFlags.editMode) {
                    item = list.getActiveItems().get(position);
                    item.setPurchased(!item.isPurchased());
                    item.getChangeFlags().setPurchaseChanged(true);
                    final LinearLayout linearLayout = (LinearLayout) view;
                    final ItemListAdapter.RowHolder holder = (ItemListAdapter.RowHolder) linearLayout.getTag();
                    if (item.isPurchased()) {
                        holder.checkMark.setVisibility(View.VISIBLE);
                        TransitionDrawable td = buildRowTransition(true);
                        DensityDrawables.setViewBackground(linearLayout, td);
                        td.startTransition(200);
                        setRowTextColor(holder, true);
                        View checkImage = holder.checkMark;
                        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
                        sa.setDuration(200);
                        checkImage.startAnimation(sa);

                        // Runs only after marking an item purchased. If every active item is now
                        // purchased, the list counts as completed.
                        boolean isCompleted = true;
                        Iterator<Item> it = list.getActiveItems().iterator();
                        while (it.hasNext()) {
                            if (!it.next().isPurchased()) {
                                isCompleted = false;
                                break;
                            }
                        }

                        if (isCompleted) {
                            successIcon.setVisibility(View.VISIBLE);
                            tintIcon(list.getColor(), successIcon);

                            // The icon fades in over 500 ms while the list fades to 30% and stays
                            // there because fillAfter is set. Message 2 is then sent after 1200
                            // ms.
                            final AlphaAnimation iconFadeIn = new AlphaAnimation(0.0f, 1.0f);
                            iconFadeIn.setDuration(500);
                            AlphaAnimation listDim = new AlphaAnimation(1.0f, 0.3f);
                            listDim.setDuration(500);
                            listDim.setFillAfter(true);
                            successIcon.startAnimation(iconFadeIn);
                            listView.startAnimation(listDim);
                            Message msg = activity.messageHandler.obtainMessage();
                            msg.what = 2;
                            // Removing pending messages with what 2 first leaves only one queued
                            // when several taps complete the list in quick succession.
                            activity.messageHandler.removeMessages(2);
                            activity.messageHandler.sendMessageDelayed(msg, 1200);
                        }
                    } else {
                        holder.checkMark.setVisibility(View.GONE);
                        TransitionDrawable td = buildRowTransition(false);

                        DensityDrawables.setViewBackground(linearLayout, td);
                        td.startTransition(200);
                        setRowTextColor(holder, false);
                        View checkImage = holder.checkMark;
                        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f);
                        sa.setDuration(200);
                        checkImage.startAnimation(sa);
                    }
                    // On tablets the start panel's list is refreshed so it shows the new state
                    // next to this screen.
                    if (ScreenMetrics.isTablet()) {
                        activity.startPanel.groceryAdapter.notifyDataSetChanged();
                    }
                    if (list.isSynced()) {
                        shareCounter.scheduleDelayedMessage();
                    }
                    if (FeatureFlags.watchConnected) {
                        activity.watchListener.sendItemUpdate(item);
                    }
                } else {
                    closeEditor(true);
                }
            }
        };
        // Opens the options dialog for the pressed item. Its window is sized to the main layout's
        // dialog width and wraps its content height, set after show(). Returning true in both
        // branches consumes the press, so no click follows.
        itemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FeatureFlags.editMode) {
                    Item item = list.getActiveItems().get(position);
                    Dialog dialog = new ItemOptionsDialog(activity, item);

                    dialog.show();
                    dialog.getWindow().setLayout(activity.mainLayout.getDialogWidth(), -2);
                return true;
            } else {
                closeEditor(true);
                return true;
            }
        }
        };
        // Any change of scroll state while editing closes the editor with changes kept. onScroll
        // does nothing.
        scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (FeatureFlags.editMode) {
                    closeEditor(true);
                }
            }
        };

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnTouchListener(null);
        listView.setOnScrollListener(scrollListener);
        listLayout.addView(listView);

        // An empty list starts hidden, leaving the centered empty text in view.
        if (list.getActiveItems().size() == 0) {
            listView.setVisibility(View.GONE);
        }

        emptyView = new TextView(activity);
        // emptyView must be assigned first, because updateEmptyText writes into that field.
        updateEmptyText(list.getColor());
        resources.setScaledTextSize(emptyView, 18);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setClickable(true);

        rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(rlp);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the suggestion data has loaded. During editing or an
                // animation, the tap only closes the editor.
                if (DataStore.getInstance().suggestionData != null) {
                    if (FeatureFlags.editMode || FeatureFlags.animating) {
                        closeEditor(true);
                    } else {
                        // This reduces to "tablet and viewMode not 3". That case opens the side
                        // panel in layer three; phones and single-pane tablets get the full
                        // add-items screen there.
                        if (ScreenMetrics.isTablet() && !(ScreenMetrics.isTablet() && DisplaySettings.viewMode == 3)) {
                            SidePanel panel = new SidePanel(activity, false);
                            panel.setupPanel(activity.mainLayout.getContentLayerThreeContainer());
                        } else {
                            AddItemsScreen screen = new AddItemsScreen(activity, false);
                            screen.populate(activity.mainLayout.getContentLayerThreeContainer());
                        }
                    }
                }
            }
        });
        listLayout.addView(emptyView);

        if (list.getActiveItems().size() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        // The icon fills the list area with its drawable centered. It stays hidden until every
        // item is purchased.
        successIcon = new ImageView(activity);
        Drawable d = resources.getScaledDrawable(R.drawable.success);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        successIcon.setImageDrawable(d);
        successIcon.setScaleType(ImageView.ScaleType.CENTER);

        rlp = new RelativeLayout.LayoutParams(-1, -1);
        successIcon.setLayoutParams(rlp);

        tintIcon(list.getColor(), successIcon);
        listLayout.addView(successIcon);

        outOfSyncLabel = new TextView(activity);
        outOfSyncLabel.setText(activity.getString(R.string.view_list_screen_out_of_sync_label));
        outOfSyncLabel.setTextColor(-328193);
        resources.setScaledTextSize(outOfSyncLabel, 18);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf");
        outOfSyncLabel.setTypeface(tf);
        outOfSyncLabel.setGravity(Gravity.CENTER);
        outOfSyncLabel.setSingleLine(true);
        outOfSyncLabel.setEllipsize(TextUtils.TruncateAt.END);
        outOfSyncLabel.setPadding(resources.dpToPx(5), 0, resources.dpToPx(5), 0);

        DensityDrawables.setViewBackground(outOfSyncLabel, new ColorDrawable(-236703));
        // Full width and 48 dp tall, with text on a single line that ends in an ellipsis when too
        // long.
        rlp = new RelativeLayout.LayoutParams(-1, resources.dpToPx(48));
        // Puts the banner at the top over the list.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.outOfSyncLabel.setLayoutParams(rlp);
        listLayout.addView(outOfSyncLabel);
        outOfSyncLabel.setVisibility(View.GONE);
        layout.addView(listLayout);
        // The icon is hidden only after being added and tinted. Its visibility is set again by the
        // completion code in the click listener.
        successIcon.setVisibility(View.GONE);

        // The entry animation mirrors animateOut: the container slides up from 30% of its height
        // below and fades in over 200 ms.
        if (transitionType == 1) {
            GroceryListScreen homeScreen = activity.startPanel;
            DensityDrawables.useHardwareLayer(homeScreen.headerView);
            DensityDrawables.useHardwareLayer(homeScreen.listView);
            releaseViews();
            AnimationSet animSet = new AnimationSet(true);
            TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.0f);
            slide.setDuration(200);
            animSet.addAnimation(slide);

            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(200);
            animSet.addAnimation(alpha);
            animSet.setAnimationListener(new ResetStateListener(this));
            screenContainer.setAnimation(animSet);
            activity.mainLayout.post(new ItemListSetStarter(this, animSet));
        } else if (showList) {
            // Without the slide-in (a rebuild after rotation) the editor that was open reopens
            // at once.
            openEditor(animateOpen);
        }
    }

    /**
     * Switches the title bar to its text field and the toolbar to its edit bar, sets editMode, and
     * slides the color row in from the left over 300 ms. It dims the list or empty text to 30% and
     * on tablets in viewMode 6 dims the start panel as well. A touch listener is installed so any
     * touch on the list closes the editor with changes kept.
     */
    public void openEditor(boolean selectText) {
        TitleBarView titleBarView = toolbar.getListEditor();
        titleBarView.titleView.setVisibility(View.GONE);
        titleBarView.editorView.setVisibility(View.VISIBLE);

        toolbar.showEditBar();

        FeatureFlags.editMode = true;
        toolbar.getListEditor().setEditorText(AppState.openList.getName());
        colorPicker.refreshSelection();
        editorContainer.setVisibility(View.VISIBLE);

        // Returning false lets the list still process the touch after the editor closes.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (FeatureFlags.editMode) {
                    closeEditor(true);
                }
                return false;
            }
        });

        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(300);
        editorContainer.startAnimation(slideIn);

        AlphaAnimation dimEffect = new AlphaAnimation(1.0f, 0.3f);
        dimEffect.setFillAfter(true);
        dimEffect.setDuration(300);
        // Only the visible view is dimmed. The list's dim is started from a posted runnable and
        // its scrollbar is turned off. closeEditor reverses both.
        if (listView.getVisibility() != View.VISIBLE) {
            emptyView.startAnimation(dimEffect);
        } else {
            listView.setVerticalScrollBarEnabled(false);
            activity.mainLayout.post(new AlphaStarter(this, dimEffect));
        }

        if (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 6) {
            activity.startPanel.dimContent();
        }

        titleBarView = toolbar.getListEditor();
        // The name text is set before focus, so placing the cursor at its length puts it after the
        // last character. The keyboard is requested only if focus was gained.
        if (titleBarView.editorView.requestFocus()) {
            EditText editText = titleBarView.editorView;
            editText.setSelection(editText.getText().length());
            ((InputMethodManager) titleBarView.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(titleBarView.editorView, 0);
        }
        // Selecting all comes after the cursor move, so the selection replaces it when selectText
        // is true.
        if (selectText) {
            toolbar.getListEditor().editorView.selectAll();
        }
        // Recorded last, before the user can touch the picker, so it holds the color in effect
        // when the editor opened.
        savedMode = AppState.openList.getColor();
    }

    /**
     * Builds the empty-list message. A leading space is replaced by the tinted empty_list image,
     * and the string resource is formatted with line breaks, more of them when layoutMode is 0. A
     * 1.87x size span covers the text from spanStart up to the second line break from the end.
     */
    public void updateEmptyText(int mode)
    {
        int spanStart;
        TextView et = emptyView;
        String text;

        if (DisplaySettings.layoutMode == 0)
        {
            text = " " + activity.getString(R.string.view_list_screen_no_items, new Object[] {
                    "\n\n\n", "\n\n"
            });
            // spanStart is a fixed index for each layout mode. Only spanEnd is computed from the
            // text.
            spanStart = 4;
        }
        else
        {
            text = " " + activity.getString(R.string.view_list_screen_no_items, new Object[] {
                    "\n\n", "\n"
            });
            spanStart = 3;
        }

        // the enlarged span ends at the second line break from the end
        int spanEnd = 0;
        // Scanning backwards, the first '\n' only sets the flag and the second becomes spanEnd.
        // For " a\n\nb\nc", index 5 sets the flag and index 3 becomes spanEnd.
        boolean seenNewline = false;
        for (int i = text.length() - 1; i >= 0; i--)
        {
            if (text.charAt(i) != '\n')
                continue;
            if (seenNewline)
            {
                spanEnd = i;
                break;
            }
            seenNewline = true;
        }

        Drawable d = resources.getScaledDrawable(R.drawable.empty_list);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        int color;

        // Modes 1 to 5 each have their own tint. Mode 0 and any other value share one tint.
        if (mode != 0)
        {
            if (mode != 1)
            {
                if (mode != 2)
                {
                    if (mode != 3)
                    {
                        if (mode != 4)
                        {
                            if (mode != 5)
                                color = -9601652;
                            else
                                color = -1499549;
                        }
                        else
                        {
                            color = -1762269;
                        }
                    } else
                    {
                        color = -26624;
                    }
                } else
                {
                    color = -14312668;
                }
            } else
            {
                color = -11110404;
            }
        }
        else
        {
            color = -9601652;
        }

        // SRC_IN keeps the drawable's shape and replaces its pixels with the chosen color.
        d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        SpannableString etStr = new SpannableString(text);

        // The image span covers index 0, the leading space added before the formatted text.
        etStr.setSpan(new ImageSpan(d), 0, 1, 0);
        etStr.setSpan(new RelativeSizeSpan(1.87F), spanStart, spanEnd, 0);
        et.setText(etStr);

        // Text color matches the icon tint for modes 0 to 5. Any other mode returns without
        // setting it, so the view keeps its previous text color.
        switch (mode)
        {
            case 0:
                emptyView.setTextColor(-9601652);
                return;
            default:
                return;
            case 5:
                emptyView.setTextColor(-1499549);
                return;
            case 4:
                emptyView.setTextColor(-1762269);
                return;
            case 3:
                emptyView.setTextColor(-26624);
                return;
            case 2:
                emptyView.setTextColor(-14312668);
                return;
            case 1:
                emptyView.setTextColor(-11110404);
                return;
        }

    }

    /**
     * Static: the color comes from AppState.openList, not from an argument. A TransitionDrawable
     * crossfades from layer 0 to layer 1, so show true ends on "from" (the purchased look) and
     * false ends on "to". Mode 0 and unlisted modes share the same "from". For "to", mode 0 keeps
     * the initial value while unlisted modes get -1.
     */
    public static TransitionDrawable buildRowTransition(boolean show) {
        ColorDrawable from, to;
        int theme = AppState.openList.getColor();
        if (theme == 0) {
            from = new ColorDrawable(-1642764);
        }
        else if (theme != 1) {
            if (theme == 2) {
                from = new ColorDrawable(-1511702);
            }
            else if (theme == 3) {
                from = new ColorDrawable(-1118743);
            }
            else if (theme == 4) {
                from = new ColorDrawable(-857879);
            }
            else if (theme != 5) {
                from = new ColorDrawable(-1642764);
            }
            else {
                from = new ColorDrawable(-857871);
            }
        }
        else {
            from = new ColorDrawable(-1774348);
        }
        to = new ColorDrawable(-722435);

        int theme2 = AppState.openList.getColor();
        if (theme2 != 0) {
            if (theme2 == 1) {
                to = new ColorDrawable(-1051139);
            }
            else if (theme2 == 2) {
                to = new ColorDrawable(-656137);
            }
            else if (theme2 == 3) {
                to = new ColorDrawable(-1034);
            }
            else if (theme2 == 4) {
                to = new ColorDrawable(-133386);
            }
            else if (theme2 != 5) {
                to = new ColorDrawable(-1);
            }
            else {
                to = new ColorDrawable(-133383);
            }
        }

        TransitionDrawable td;
        if (show) {
            ColorDrawable[] layers = {to, from};
            td = new TransitionDrawable(layers);
        }
        else {
            ColorDrawable[] layers = {from, to};
            td = new TransitionDrawable(layers);
        }

        return td;
    }

    /**
     * checked picks one dimmed color for both the name and the detail text, shared by modes 0 and
     * 1, with its own value for modes 2 to 5. Unchecked picks a name and detail pair, for example
     * mode 3 gives -10004956 and -7042971. In either branch an unlisted mode returns without
     * changing any color.
     */
    public static void setRowTextColor(ItemListAdapter.RowHolder holder, boolean checked) {
        int normal;
        int dim;

        if (checked) {
            dim = -5130564;
            int theme = AppState.openList.getColor();
            if (theme != 0 && theme != 1) {
                if (theme == 2) {
                    dim = -5525076;
                }
                else if (theme == 3) {
                    dim = -4606551;
                }
                else if (theme == 4) {
                    dim = -4150610;
                }
                else {
                    if (theme != 5) {
                        return;
                    }

                    dim = -4149062;
                }
            }

            holder.nameText.setTextColor(dim);
            holder.detailText.setTextColor(dim);
        }
        else {
            normal = -8418926;

            int theme2 = AppState.openList.getColor();
            int dim2;

            if (theme2 != 0 && theme2 != 1) {
                if (theme2 == 2) {
                    normal = -13089231;
                    dim2 = -9274002;
                }
                else if (theme2 == 3) {
                    normal = -10004956;
                    dim2 = -7042971;
                }
                else if (theme2 == 4) {
                    normal = -8900809;
                    dim2 = -6263694;
                }
                else {
                    if (theme2 != 5) {
                        return;
                    }

                    normal = -8830112;
                    dim2 = -6194545;
                }

                holder.nameText.setTextColor(normal);
                holder.detailText.setTextColor(dim2);
            }
            else {
                holder.nameText.setTextColor(-11708059);
                holder.detailText.setTextColor(normal);
            }
        }
    }

    /**
     * Uses the same per-mode colors as updateEmptyText's icon tint for modes 0 to 5. An unlisted
     * mode returns before setColorFilter, so the view keeps whatever filter it had.
     */
    public static void tintIcon(int theme, ImageView view) {
        int color;

        if (theme != 0) {
            if (theme != 1) {
                if (theme == 2) {
                    color = -14312668;
                }
                else if (theme == 3) {
                    color = -26624;
                }
                else if (theme == 4) {
                    color = -1762269;
                }
                else {
                    if (theme != 5) {
                        return;
                    }

                    color = -1499549;
                }
            }
            else {
                color = -11110404;
            }
        }
        else {
            color = -9601652;
        }

        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
