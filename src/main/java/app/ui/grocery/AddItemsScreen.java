/*
 * Builds and tears down the add-items page for the open list (AppState.openList). populate fills a
 * given layout with a header, a search field, a colored section label and a suggestion list, then
 * slides and fades it in. closeScreen rebuilds the item list in layer two, slides and fades this
 * page out, and saves data. populate registers the screen as activity.addItemsScreen, and
 * closeScreen animates that registered screen's container and list, so populate must run first.
 * Whether the adapter reports changes decides if closing syncs the list or updates a connected
 * watch.
 */
package app.ui.grocery;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.suggest.store.DataStore;
import app.suggest.store.SyncController;
import app.listmenu.ParticleBurstView;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.notify.PreferenceStore;
import app.ui.MainLayout;
import app.ui.suggestions.SuggestionRowAdapter;
import app.ui.toolbar.AddItemsHeaderView;

import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.views.SuggestionFilterEditText;

public class AddItemsScreen extends BaseScreen {

	public SuggestionFilterEditText searchField;
	public ListView suggestionsList;
	public SuggestionRowAdapter suggestionsAdapter;

	public AddItemsHeaderView header;

	public ParticleBurstView categoryPanel;

	public LinearLayout container;

	public TextView divider;

	/**
	 * When true, populate fills the search field with AppState.searchText instead of clearing it.
	 */
	public boolean prefill;

	public AddItemsScreen(final MainActivity activity,final boolean prefill) {
		super(activity);
		this.prefill = prefill;
	}

	/**
	 * Always returns true. List data and suggestions are saved on every close. Syncing runs only
	 * for a synced list whose adapter has changes, and the watch update runs only when a watch is
	 * connected and there are changes.
	 */
	public boolean closeScreen()
	{

		// If layer three's container was left horizontal, it is put back to vertical.
		if(activity.mainLayout.getContentLayerThreeContainer().getOrientation() == LinearLayout.HORIZONTAL)
			activity.mainLayout.getContentLayerThreeContainer().setOrientation(LinearLayout.VERTICAL);

		this.activity.mainLayout.showContentLayerTwo();

		// The item list is built into layer two before this page animates out, so it is already in
		// place when the fade ends.
		final ItemListScreen screen = new ItemListScreen(activity,AppState.openList,0,false,false);
		screen.createLayout(activity.mainLayout.getContentLayerTwoContainer());

		final MainLayout controller = activity.mainLayout;
		final AddItemsScreen screen2 = activity.addItemsScreen;

		// Disabling the list stops taps on suggestions during the 200 ms exit.
		screen2.suggestionsList.setEnabled(false);


		if(controller.getAdsManager() != null)
		{

			controller.destroyAds();

		}

		final AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation translateAnimation = null;

					// The page moves from its place down by 0.3 of its own height while fading
					// from fully visible to invisible. The set was created with sharing on, so
					// both parts use one interpolator.
					translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.3f);

		translateAnimation.setDuration(200);

		animationSet.addAnimation(translateAnimation);

		final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);

		animationSet.addAnimation(alphaAnimation);

		animationSet.setAnimationListener(new AnimationEndCallback(screen2,controller));

		// setAnimation only attaches the set; the posted StartTextAnimationRunnable receives the
		// same set and runs later on the UI thread.
		screen2.container.setAnimation(animationSet);

		screen2.activity.mainLayout.post(new StartTextAnimationRunnable(screen2,animationSet));

		// On tablets the start panel is undimmed and its list adapter refreshed, since that panel
		// stays on screen.
		if(ScreenMetrics.isTablet()){
			screen2.activity.startPanel.undimContent();
			screen2.activity.startPanel.groceryAdapter.notifyDataSetChanged();
		}

		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.mainLayout.getWindowToken(), 0);

		if(AppState.openList.isSynced() && suggestionsAdapter.hasChanges())
		{

			SyncController.getInstance().syncWhenOnline(activity);

		}

		if(FeatureFlags.watchConnected && suggestionsAdapter.hasChanges()){

			activity.watchListener.sendListUpdate(AppState.openList, false, true);

		}

		DataStore.getInstance().saveListData(activity);
		DataStore.getInstance().saveSuggestions(activity);

		return true;
	}

	/**
	 * For a synced list, the search field's text is set to itself, which makes Android fire the
	 * field's text watchers again. For other lists, the adapter is told that its data changed.
	 */
	public void refresh()
	{
		if(AppState.openList.isSynced())
			searchField.setText(searchField.getText());
		else
			suggestionsAdapter.notifyDataSetChanged();

	}

	public void populate(final LinearLayout parent)
	{

		// container is kept so that closeScreen and StartLayoutAnimation can animate it.
		container = parent;
		parent.removeAllViews();

		AppState.paintScreen(parent, AppState.openList.getColor());

		// Suggestions are recomputed from all lists before the adapter below reads
		// getCurrentSuggestions.
		DataStore.getInstance().suggestionData.refreshListSuggestions(DataStore.getInstance().listData.getLists());

		// viewMode becomes 7 only on a tablet where compactMode is on or layoutMode is not 0. A
		// phone always gets 4, and so does a tablet with compactMode off and layoutMode 0.
		if(ScreenMetrics.isTablet() && (!ScreenMetrics.isTablet() || DisplaySettings.compactMode ||  DisplaySettings.layoutMode != 0))
		{

			DisplaySettings.viewMode = 7;

		}else{

			DisplaySettings.viewMode = 4;

		}

		// closeScreen reads this field, not this, to find the screen it animates out.
		activity.addItemsScreen = this;
		activity.mainLayout.showContentLayerThree();

		if(activity.mainLayout.getAdsManager() != null)
		{

			activity.mainLayout.pauseAds();

		}

		// Root RelativeLayout
		final RelativeLayout contentRoot = new RelativeLayout(activity);
		contentRoot.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The category panel fills the same RelativeLayout as the content and is added after it,
		// so it is drawn over the content when made visible; it starts out GONE.
		categoryPanel = new ParticleBurstView(activity, AppState.openList.getColor());
		categoryPanel.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		categoryPanel.setVisibility(View.GONE);

		final LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		header = new AddItemsHeaderView(activity);

		content.addView(header);

		// Add items Field
		searchField = new SuggestionFilterEditText(activity);
		searchField.setId(R.id.add_items_screen_edit_text);
		// The hint shows a leading quantity only when the quantity parser preference is on.
		if (PreferenceStore.quantityParserEnabled)
			searchField.setHint("2 Milk");
		else
			searchField.setHint("Milk");
		// Android 6.0 (API 23) and later get IME_FLAG_NO_FULLSCREEN, and earlier versions get
		// IME_FLAG_NO_EXTRACT_UI, so the keyboard never switches to a full-screen edit box; both
		// show a Done action.
		if (AndroidSdk.getSdkInt() >= Build.VERSION_CODES.M) {
			searchField.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
					| EditorInfo.IME_ACTION_DONE);
		} else {
			searchField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
					| EditorInfo.IME_ACTION_DONE);
		}

		DensityDrawables.setViewBackground(searchField, AppState.fieldBackground(resources, AppState.openList.getColor()));

		// Single-line mode and the starting text are applied in a posted task, after the current
		// layout pass. A null searchText counts as empty, and the cursor is moved to the end of
		// any prefilled text.
		parent.post(new Runnable() {

			@Override
			public void run() {

				searchField.setSingleLine(true);

				if(prefill){

					searchField.setText(AppState.searchText != null ? AppState.searchText : "");
					searchField.setSelection(searchField.getText().length());

				}else{

					searchField.setText("");

				}


			}
		});

		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		lp.setMargins(resources.dpToPx(10), resources.dpToPx(10),
				resources.dpToPx(10), resources.dpToPx(10));

		searchField.setLayoutParams(lp);

		content.addView(searchField);

		final View searchDivider = new View(activity);
		searchDivider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));

		DensityDrawables.setViewBackground(searchDivider, new ColorDrawable(0xffc2c2c2));

		content.addView(searchDivider);

		// Suggest Items Text
		divider = new TextView(activity);
		divider.setText(activity.getString(R.string.most_used_items));
		resources.setScaledTextSize(divider, 12);
		divider.setId(R.id.add_items_screen_divider_text);
		divider.setPadding(
				resources.dpToPx(5),
				resources.dpToPx(2),
				0,
				resources.dpToPx(2));

		// Label colors follow the list's color index 0 to 5; any other index leaves the TextView's
		// default background and text color.
		switch(AppState.openList.getColor())
		{

			case 0:

				DensityDrawables.setViewBackground(divider, new ColorDrawable(0xfff4f9fd));
				divider.setTextColor(0xff7f8992);

				break;
			case 1:

				DensityDrawables.setViewBackground(divider, new ColorDrawable(0xffeff5fd));
				divider.setTextColor(0xff7f8992);

				break;
			case 2:

				DensityDrawables.setViewBackground(divider, new ColorDrawable(0xfff5fcf7));
				divider.setTextColor(0xff727d6e);

				break;
			case 3:

				DensityDrawables.setViewBackground(divider, new ColorDrawable(0xfffffbf6));

				divider.setTextColor(0xff948865);

				break;
			case 4:

				DensityDrawables.setViewBackground(divider, new ColorDrawable(0xfffdf6f6));
				divider.setTextColor(0xffa06c72);

				break;
			case 5:

				DensityDrawables.setViewBackground(divider, new ColorDrawable(0xfffdf6f9));
				divider.setTextColor(0xffa17a8f);

				break;

		}

		final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		divider.setLayoutParams(lp2);

		content.addView(divider);

		final View lowerDivider = new View(activity);
		lowerDivider.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));

		DensityDrawables.setViewBackground(lowerDivider, new ColorDrawable(0xffc2c2c2));
		content.addView(lowerDivider);

		// Items List
		suggestionsList = new ListView(activity);
		suggestionsList.setId(R.id.add_items_screen_suggestions_list);

		AppState.colorList(suggestionsList, AppState.openList.getColor());

		suggestionsList.setFadingEdgeLength(0);

		final LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		suggestionsList.setLayoutParams(lp3);

		suggestionsAdapter = new SuggestionRowAdapter(activity, DataStore.getInstance().suggestionData.getCurrentSuggestions());

		suggestionsList.setAdapter(suggestionsAdapter);

		suggestionsList
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(
							final AdapterView<?> parent,
							final View view,
							final int position,
							final long id)
					{

						// The row's tag must be the adapter's RowViewHolder. A tap anywhere on the
						// row is forwarded as a click on its checkbox, so toggling goes through
						// the checkbox's own handler.
						final SuggestionRowAdapter.RowViewHolder viewHolder = (SuggestionRowAdapter.RowViewHolder) view.getTag();
						viewHolder.checkBox.performClick();

					}

				});

		suggestionsList
				.setOnScrollListener(new AbsListView.OnScrollListener()
				{

					@Override
					public void onScroll(
							final AbsListView view,
							final int firstVisibleItem,
							final int visibleItemCount,
							final int totalItemCount)
					{

					}

					@Override
					public void onScrollStateChanged(
							final AbsListView view,
							final int scrollState)
					{

						// The keyboard is hidden on every scroll state change, including the
						// return to idle.
						final InputMethodManager imm =
								(InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								suggestionsList.getWindowToken(),
								0);

					}

				});

		content.addView(suggestionsList);

		contentRoot.addView(content);
		contentRoot.addView(categoryPanel);

		parent.addView(contentRoot);

		// Begin Animations

		final MainLayout controller = activity.mainLayout;
		final AddItemsScreen screen = this;

		final AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation translateAnimation = null;

					// This mirrors the exit: the page starts 0.3 of its height lower and
					// transparent, and ends in place and fully visible. ScreenInListener keeps the
					// list disabled while it runs and clears layer two at the end.
					translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
							0.0f, Animation.RELATIVE_TO_SELF, 0.3f,
							Animation.RELATIVE_TO_SELF, 0.0f);

		translateAnimation.setDuration(200);

		animationSet.addAnimation(translateAnimation);

		final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(200);

		animationSet.addAnimation(alphaAnimation);

		animationSet.setAnimationListener(new ScreenInListener(screen,controller));

		container.setAnimation(animationSet);

		// StartLayoutAnimation starts the set on container when the posted task runs.
		activity.mainLayout.post(new StartLayoutAnimation(screen,animationSet));

		// Focus is requested here and again by ScreenInListener when the animation ends.
		searchField.requestFocus();

	}

}
