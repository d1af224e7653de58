/*
 * Shows the grocery lists from DataStore in a ListView under a home header, and handles taps, long
 * presses, animated removal and dimming. buildLayout must run first: it creates the list, header
 * and adapter that the other methods use, sets DisplaySettings.viewMode to 6 or 2, and registers
 * this screen as the activity's startPanel. On a removal, the visible row tops are saved in
 * itemTops before the data changes. They are then compared with the new tops on the next pre-draw,
 * so each row slides from where it was. Between dimContent and undimContent, content layer one is
 * faded and list touches are swallowed.
 */
package app.ui.grocery;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.ui.dialog.ListOptionsDialog;
import app.ui.suggestions.GroceryAdapter;
import app.ui.toolbar.HomeHeaderView;
import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;
import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import java.util.HashMap;

public class GroceryListScreen extends BaseScreen {
	public ListView listView;
	public GroceryAdapter groceryAdapter;
	public HomeHeaderView headerView;
	/**
	 * Row tops keyed by adapter item id. They are filled just before a removal and read in the
	 * following pre-draw to find how far each remaining row moved.
	 */
	public final HashMap<Long, Integer> itemTops = new HashMap<Long, Integer>();

	public GroceryListScreen(MainActivity mainActivity) {
		super(mainActivity);
	}
	
	/**
	 * id is the removed list's id. pos is the index, in the lists left after removal, to open in
	 * view mode 6 once rows settle; -1 opens nothing.
	 */
	public void removeWithAnimation(final int id, final int pos) {
		// Child i of the ListView shows adapter position offset + i, which maps each visible row
		// to its item id.
		int offset = this.listView.getFirstVisiblePosition();
		int itemCount = this.listView.getChildCount();
		// Stays disabled until the move animation ends or until the posted runnable runs; an empty
		// list is enabled again at once.
		this.listView.setEnabled(false);
		this.itemTops.clear();
		
		// Remember the current top of every visible row except the removed one
		int top = 0;
		// Only rows on screen are recorded; rows that scroll in after the removal have no entry
		// and are handled in the pre-draw.
		for (int i = 0; i < itemCount; ++i) {
			View v = this.listView.getChildAt(i);
			long itemId = this.groceryAdapter.getItemId(offset + i);
			if (itemId != (long) id) {
				this.itemTops.put(itemId, v.getTop());
			} else {
				top = v.getTop();
			}
		}
		
		// The data is removed only after the old tops are captured; removing it first would leave
		// no old positions to animate from.
		DataStore.getInstance().listData.removeListById(id);
		
		this.groceryAdapter.notifyDataSetChanged();
		if (this.groceryAdapter.getCount() > 0) {
			// The pre-draw runs after the list has laid out its rows for the new data, so getTop
			// there gives the new positions.
			final ViewTreeObserver viewTreeObserver = this.listView.getViewTreeObserver();
			final int finalTop = top;
			// Slide the remaining rows from their old positions to the new ones
			ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The listener removes itself so it handles only this one frame, and it
					// returns true so the frame still draws.
					viewTreeObserver.removeOnPreDrawListener(this);
					int firstVisible = GroceryListScreen.this.listView.getFirstVisiblePosition();
					int childCount = GroceryListScreen.this.listView.getChildCount();
					boolean endingAnimation = true;

					for (int i = 0; i < childCount; ++i) {
						final View child = GroceryListScreen.this.listView.getChildAt(i);
						long id = GroceryListScreen.this.groceryAdapter.getItemId(firstVisible + i);
						Integer top = GroceryListScreen.this.itemTops.get(Long.valueOf(id));
						int newTop = child.getTop();
						// A row without a saved top was off screen before. It starts one row
						// height plus divider beyond its new top: below it if the removed row was
						// at or above it, above it otherwise. E.g. height 100, divider 0, finalTop
						// 40, newTop 300 gives a start of 400 and a delta of 100.
						if (top == null) {
							top = Integer.valueOf((child.getHeight() + GroceryListScreen.this.listView
									.getDividerHeight()));
							top = Integer.valueOf(finalTop <= newTop ? (top.intValue() + newTop)
									: (newTop - top.intValue()));
						}
						// TranslateAnimation from delta to 0 draws the row at its old place and
						// moves it to the new one. E.g. old top 200 and new top 100 give delta
						// 100, so the row starts 100 px lower and rises.
						int delta = top.intValue() - newTop;
						if (delta != 0) {
							Animation animation = new TranslateAnimation(0.0f, 0.0f,
									(float) delta, 0.0f);
							// Only the first moving row gets the end listener, so re-enabling the
							// list and opening the detail happen once, not once per row.
							if (endingAnimation) {
								animation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationEnd(Animation animation) {
										child.post(new Runnable() {
											@Override
											public void run() {
												GroceryListScreen.this.listView.setEnabled(true);
												// On a tablet in view mode 6, the list at pos opens
												// in content layer two with mode argument 0, and the
												// adapter redraws its rows.
												if (ScreenMetrics.isTablet()
														&& DisplaySettings.viewMode == 6) {
													if (pos != -1) {
														ItemListScreen listDetails = new ItemListScreen(
																GroceryListScreen.this.activity, (GroceryList) DataStore
																		.getInstance().listData.getLists().get(pos),
																0, false, false);
														listDetails
																.createLayout(GroceryListScreen.this.activity.mainLayout
																		.getContentLayerTwoContainer());
														GroceryListScreen.this.groceryAdapter
																.notifyDataSetChanged();
													}
												}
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
							animation.setDuration(250);
							child.startAnimation(animation);
							endingAnimation = false;
						}
					}
					// Still true only if every delta was 0. No animation will end in that case, so
					// the same follow-up is posted directly.
					if (endingAnimation) {
						GroceryListScreen.this.listView.post(new Runnable() {
							@Override
							public void run() {
								GroceryListScreen.this.listView.setEnabled(true);
								if (ScreenMetrics.isTablet()
										&& DisplaySettings.viewMode == 6) {
									if (pos != -1) {
										ItemListScreen listDetails = new ItemListScreen(
												GroceryListScreen.this.activity, (GroceryList) DataStore
														.getInstance().listData.getLists().get(pos),
												0, false, false);
										listDetails.createLayout(GroceryListScreen.this.activity.mainLayout
												.getContentLayerTwoContainer());
										GroceryListScreen.this.groceryAdapter
												.notifyDataSetChanged();
									}
								}
							}
						});
					}
					return true;
				}
			};
			viewTreeObserver.addOnPreDrawListener(preDrawListener);
		} else
			this.listView.setEnabled(true);
	}
	
	/**
	 * Fades content layer one to 30 % over 200 ms and keeps it there with fill-after. While it is
	 * dimmed, a touch on the list closes the listPanel editor if a drag is in progress.
	 */
	public void dimContent() {
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (FeatureFlags.dragging) {
					GroceryListScreen.this.activity.listPanel.closeEditor(true);
				}
				// Returning true consumes every touch, so the list does not scroll or select rows
				// while dimmed.
				return true;
			}
		};
		this.listView.setOnTouchListener(touchListener);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		this.activity.mainLayout.getContentLayerOneContainer().startAnimation(alphaAnimation);
	}
	
	/**
	 * Drops the touch blocker and fades layer one from 30 % back to full over 200 ms; without
	 * fill-after, the view draws normally once the fade ends.
	 */
	public void undimContent() {
		this.listView.setOnTouchListener(null);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(200);
		this.activity.mainLayout.getContentLayerOneContainer().startAnimation(alphaAnimation);
	}
	
	/**
	 * Clears linearLayout and fills it with a HomeHeaderView and a full-size ListView backed by
	 * DataStore's lists. The fields set here are used by every other method.
	 */
	public void buildLayout(LinearLayout linearLayout) {
		linearLayout.removeAllViews();
		// The status bar colour is only set on API 21 and later.
		if (AndroidSdk.getSdkInt() >= 21) {
			AppState.setStatusBarColor(-11972261, this.activity);
		}
		// View mode 6 is chosen on a tablet with compactMode on or a non-zero layoutMode; every
		// other case gets mode 2. The click handlers and removeWithAnimation branch on this value.
		if (ScreenMetrics.isTablet()
				&& (DisplaySettings.compactMode || DisplaySettings.layoutMode != 0)) {
			DisplaySettings.viewMode = 6;
		} else {
			DisplaySettings.viewMode = 2;
		}
		this.activity.startPanel = this;
		linearLayout.addView(this.headerView = new HomeHeaderView(this.activity));
		this.listView = new ListView(this.activity);
		// Transparent background, with no divider, no selection highlight and no fading edge.
		DensityDrawables.setViewBackground(this.listView, new ColorDrawable(0));
		this.listView.setDivider(null);
		this.listView.setDividerHeight(0);
		this.listView.setSelector(new ColorDrawable(0));
		this.listView.setFadingEdgeLength(0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		// Only in mode 2 is the list given a bottom margin equal to getBannerHeight.
		if (DisplaySettings.viewMode == 2) {
			layoutParams.setMargins(0, 0, 0, this.activity.mainLayout.getBannerHeight());
		}
		this.listView.setLayoutParams(layoutParams);
		this.groceryAdapter = new GroceryAdapter(this.activity, DataStore.getInstance().listData.getLists());
		this.listView.setAdapter(this.groceryAdapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
				// The position i indexes getLists directly, since the adapter is built over that
				// same list. Phones and mode-2 tablets open the list with mode argument 1 and
				// stop; other cases use 0 and redraw the rows.
				if (!ScreenMetrics.isTablet()
						|| (ScreenMetrics.isTablet() && DisplaySettings.viewMode == 2)) {
					ItemListScreen listDetails = new ItemListScreen(
							GroceryListScreen.this.activity, (GroceryList) DataStore.getInstance().listData.getLists()
							.get(i),
							1, false, false);
					listDetails.createLayout(GroceryListScreen.this.activity.mainLayout
							.getContentLayerTwoContainer());
					return;
				}
				ItemListScreen listDetails2 = new ItemListScreen(
						GroceryListScreen.this.activity, (GroceryList) DataStore.getInstance().listData.getLists().get(i),
						0, false, false);
				listDetails2.createLayout(GroceryListScreen.this.activity.mainLayout
						.getContentLayerTwoContainer());
				GroceryListScreen.this.groceryAdapter.notifyDataSetChanged();
			}
		});
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
				// In view mode 7 no options dialog opens, but the long press is still consumed by
				// returning true.
				if (DisplaySettings.viewMode != 7) {
					Dialog idialog = new ListOptionsDialog(
							GroceryListScreen.this.activity,
							(GroceryList) DataStore.getInstance().listData.getLists()
							.get(i),
							i);
					idialog.show();
					// Layout is set after show(). The width comes from mainLayout and the height
					// wraps the content.
					idialog.getWindow().setLayout(GroceryListScreen.this.activity.mainLayout.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				return true;
			}
		});
		linearLayout.addView(this.listView);
	}
}
