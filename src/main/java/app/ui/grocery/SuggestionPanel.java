/*
 * Edits the user-made suggestions from DataStore, shown as a sectioned A-Z list with an index
 * strip and an empty-state text. Building the screen registers it as activity.suggestionsScreen,
 * creates every view the other methods use and slides it in. The row listeners share the selecting
 * flag: the first long press turns on selection mode and restyles the edit bar, and resetView
 * turns it off and reloads. refresh swaps between list and empty text and can reload the adapter
 * from DataStore. Dismissing opens the settings page beneath, slides the panel out and saves lists
 * and suggestions.
 */
package app.ui.grocery;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listmenu.FadingLabel;
import app.listmenu.SectionIndexView;
import app.notify.DisplaySettings;
import app.suggest.store.DataStore;
import app.ui.MainLayout;
import app.ui.dialog.SuggestionEditDialog;
import app.ui.suggestions.SectionedSuggestionAdapter;
import app.ui.toolbar.SuggestionsEditBar;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.Suggestion;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import java.util.ArrayList;

public class SuggestionPanel extends BaseScreen {
	public LinearLayout contentContainer;
	public SuggestionsEditBar suggestionsView;
	public RelativeLayout listWrapper;
	/**
	 * True while in selection mode; it is set by the first long press on a suggestion row and
	 * cleared only by resetView.
	 */
	public boolean selecting;
	public ListView suggestionList;
	public SectionIndexView indexView;
	public SectionedSuggestionAdapter adapter;
	public FadingLabel placeholderView;
	public TextView emptyText;
	
	public SuggestionPanel(MainActivity activity) {
		super(activity);
		this.selecting = false;
	}

	/**
	 * Builds the screen into layout (layer four, over the settings page): the edit bar, then the
	 * A-Z list with its index strip, the fading letter and the empty text. A tap on a suggestion
	 * renames it; a long press starts selecting, and while selecting a tap toggles a row. The screen
	 * slides in and ScreenOutListener clears the page below when it is in.
	 */
	public void buildLayout(LinearLayout layout) {
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		DisplaySettings.viewMode = 8;
		// refresh and dismiss reach this panel through activity.suggestionsScreen, so it is
		// registered before anything can call them.
		this.activity.suggestionsScreen = this;
		// Ads are paused only when an ads manager exists.
		if (this.activity.mainLayout.getAdsManager() != null) {
			this.activity.mainLayout.pauseAds();
		}
		// The enter and exit animations run on this container.
		this.contentContainer = layout;
		DensityDrawables.setViewBackground(layout, new ColorDrawable(0xfff5f8fb));

		this.suggestionsView = new SuggestionsEditBar(this.activity);
		layout.addView(this.suggestionsView);

		this.listWrapper = new RelativeLayout(this.activity);
		// This needs listWrapper, so it is called only after the wrapper is created.
		applyLayoutParams();

		// The adapter is filled from the suggestions as they are now; later changes appear only
		// after refresh(true).
		this.adapter = new SectionedSuggestionAdapter(this.activity, DataStore.getInstance().suggestionData.getUserMadeSuggestions());
		this.suggestionList = new ListView(this.activity);
		// Left of the index strip; MainActivity sets the same rule again after a rotation.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
		listParams.addRule(RelativeLayout.LEFT_OF, R.id.suggestions_edit_screen_alphabet_sidebar);
		this.suggestionList.setLayoutParams(listParams);
		this.suggestionList.setDivider(null);
		this.suggestionList.setDividerHeight(0);
		this.suggestionList.setSelector(new ColorDrawable(0));
		this.suggestionList.setFadingEdgeLength(0);
		this.suggestionList.setAdapter(this.adapter);
		this.suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type 0 is a suggestion row; letter headers do nothing.
				if (SuggestionPanel.this.adapter.getItemViewType(position) != 0) {
					return;
				}
				// While selecting, a tap toggles the row and redraws the adapter's current data
				// without a reload.
				if (SuggestionPanel.this.selecting) {
					SuggestionPanel.this.adapter.toggleSelection(position);
					refresh(false);
					return;
				}
				// Outside selection mode, a tap opens the edit dialog for that row's suggestion,
				// with the dialog width from mainLayout and a height of -2 (wrap content).
				SectionedSuggestionAdapter.SuggestionItem item = (SectionedSuggestionAdapter.SuggestionItem) SuggestionPanel.this.adapter.listItems.get(position);
				SuggestionEditDialog dialog = new SuggestionEditDialog(SuggestionPanel.this.activity, item.suggestion);
				dialog.show();
				dialog.getWindow().setLayout(SuggestionPanel.this.activity.mainLayout.getDialogWidth(), -2);
			}
		});
		this.suggestionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on a header is consumed and does nothing.
				if (SuggestionPanel.this.adapter.getItemViewType(position) != 0) {
					return true;
				}
				// The reverse of resetView: a light bar with done, count and trash instead of the
				// title.
				if (!SuggestionPanel.this.selecting) {
					SuggestionPanel.this.selecting = true;
					SuggestionsEditBar editBar = SuggestionPanel.this.suggestionsView;
					DensityDrawables.setViewBackground(editBar, new ColorDrawable(Color.WHITE));
					editBar.titleView.setVisibility(View.GONE);
					editBar.confirmView.setVisibility(View.VISIBLE);
					editBar.divider.setVisibility(View.VISIBLE);
					editBar.labelView.setVisibility(View.VISIBLE);
					editBar.trashView.setVisibility(View.VISIBLE);
				}
				// The row is toggled on every long press, including the one that starts selection,
				// so that first press selects the row.
				SuggestionPanel.this.adapter.toggleSelection(position);
				refresh(false);
				return true;
			}
		});
		this.listWrapper.addView(this.suggestionList);

		// The letters come from the adapter as built above; refresh(true) hands the strip a new
		// set.
		this.indexView = new SectionIndexView(this.activity, this.adapter.sectionLetters, this.resources.dpToPx(20), 0xff49515b);
		this.indexView.setId(R.id.suggestions_edit_screen_alphabet_sidebar);
		alignToRight();
		this.listWrapper.addView(this.indexView);

		this.placeholderView = new FadingLabel(this.activity, this.resources.dpToPx(80));
		this.placeholderView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		// Added after the list and strip, so this label draws above them in the RelativeLayout.
		this.listWrapper.addView(this.placeholderView);

		this.emptyText = new TextView(this.activity);
		this.emptyText.setText(this.activity.getString(R.string.suggestions_edit_screen_no_items));
		this.resources.setScaledTextSize(this.emptyText, MainLayout.adjustForDevice(21));
		this.emptyText.setTextColor(0xff9ca5ad);
		this.emptyText.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Regular.ttf"));
		this.emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
		this.emptyText.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		// The same 18 % of the height that MainLayout sets again on a resize.
		this.emptyText.setPadding(0, (int) (this.activity.mainLayout.getCurrentHeight() * 0.18f), 0, 0);
		this.listWrapper.addView(this.emptyText);

		layout.addView(this.listWrapper);
		// Picks the list or the empty text before the first frame is drawn.
		refresh(false);

		AnimationSet enterAnimation = new AnimationSet(true);
		// Starts 30 % of its own height lower and moves to its place while fading from 0 to 1,
		// both over 200 ms; AnimationSet(true) gives both one shared interpolator.
		TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideIn.setDuration(200);
		enterAnimation.addAnimation(slideIn);

		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(200);
		enterAnimation.addAnimation(fadeIn);

		enterAnimation.setAnimationListener(new ScreenOutListener(this, this.activity.mainLayout));
		// The set is attached to the container now and passed to a runnable posted on mainLayout,
		// so it runs after this method returns.
		this.contentContainer.setAnimation(enterAnimation);
		this.activity.mainLayout.post(new StartWidgetAnimation(this, enterAnimation));
	}

	/**
	 * Leaves selection mode and returns the edit bar to its base colour. selectedCount is zeroed
	 * along with the row flags, then refresh(true) rebuilds the rows from DataStore.
	 */
	public void resetView() {
		this.selecting = false;
		SuggestionsEditBar editBar = this.suggestionsView;
		DensityDrawables.setViewBackground(editBar, new ColorDrawable(-11972261));
		// Only the title stays shown in the bar.
		editBar.titleView.setVisibility(View.VISIBLE);
		editBar.labelView.setVisibility(View.GONE);
		editBar.trashView.setVisibility(View.GONE);
		editBar.divider.setVisibility(View.GONE);
		editBar.confirmView.setVisibility(View.GONE);
		// Clear every checked suggestion row
		SectionedSuggestionAdapter suggestionAdapter = this.adapter;
		for (SectionedSuggestionAdapter.ListItem row : suggestionAdapter.listItems) {
			if (row instanceof SectionedSuggestionAdapter.SuggestionItem) {
				((SectionedSuggestionAdapter.SuggestionItem) row).selected = false;
			}
		}
		suggestionAdapter.selectedCount = 0;
		refresh(true);
	}

	/**
	 * Opens the settings page (OverlayPage) in layer three, then slides the panel down by 30% of its
	 * height while fading it out over 200 ms, and saves lists and suggestions. Always returns true.
	 */
	public boolean dismiss() {
		MainActivity activity = this.activity;
		activity.mainLayout.showContentLayerThree();
		OverlayPage editPanel = new OverlayPage(this.activity, 0);
		editPanel.show(this.activity.mainLayout.getContentLayerThreeContainer());
		
		MainActivity mainActivity = this.activity;
		// Works through activity.suggestionsScreen, which buildLayout sets to the panel it builds.
		SuggestionPanel panel = mainActivity.suggestionsScreen;
		MainLayout layout = mainActivity.mainLayout;
		// The list is disabled so no taps reach it while it animates out.
		panel.suggestionList.setEnabled(false);
		if(panel.activity.mainLayout.getAdsManager() != null){
			panel.activity.mainLayout.pauseAds();
		}

		AnimationSet exitAnimation = new AnimationSet(true);
		// The mirror of the enter motion: from 0 to 30 % of its height lower, fading from 1 to 0.
		TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.3f);
		slideOut.setDuration(200);
		exitAnimation.addAnimation(slideOut);

		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(200);
		exitAnimation.addAnimation(fadeOut);

		exitAnimation.setAnimationListener(new AnimationFinishListener(panel, layout));

		panel.contentContainer.setAnimation(exitAnimation);
		panel.activity.mainLayout.post(new StartAnimationRunnable(panel, exitAnimation));

		// Saving happens as soon as the exit is scheduled, not when the animation ends.
		DataStore.getInstance().saveListData(this.activity);
		DataStore.getInstance().saveSuggestions(this.activity);

		return true;
	}

	/**
	 * With reload true, empties the adapter and refills it from DataStore's user-made suggestions,
	 * then rebuilds section letters and rows and gives the strip the new letters. reload false
	 * only redraws current adapter data, as after a selection toggle.
	 */
	public void refresh(boolean reload) {
		if (reload) {
			SectionedSuggestionAdapter sectionedSuggestionAdapter = this.adapter;
			sectionedSuggestionAdapter.clear();
			ArrayList<Suggestion> suggestions = DataStore.getInstance().suggestionData.getUserMadeSuggestions();
			sectionedSuggestionAdapter.itemCount = suggestions.size();
			for (Suggestion suggestion : suggestions) {
				sectionedSuggestionAdapter.add(suggestion);
			}
			sectionedSuggestionAdapter.buildSectionLetters();
			sectionedSuggestionAdapter.buildListItems();
			// The strip is reached through the panel registered on the activity, not through this.
			SuggestionPanel panel = sectionedSuggestionAdapter.activity.suggestionsScreen;
			SectionIndexView indexView = panel.indexView;
			indexView.letters = sectionedSuggestionAdapter.sectionLetters;
			indexView.invalidate();
		}
		this.adapter.notifyDataSetChanged();
		// When there are no rows, the list, strip and letter overlay are hidden. When there are
		// rows, the list and strip are shown but placeholderView keeps whatever visibility it has.
		if (this.adapter.getCount() == 0) {
			this.indexView.setVisibility(View.GONE);
			this.suggestionList.setVisibility(View.GONE);
			this.placeholderView.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.VISIBLE);
			return;
		}
		this.indexView.setVisibility(View.VISIBLE);
		this.suggestionList.setVisibility(View.VISIBLE);
		this.emptyText.setVisibility(View.GONE);
	}

	/**
	 * On a tablet with a layoutMode other than 0, the wrapper is square-limited to the shorter
	 * side and centred. Otherwise it fills its parent.
	 */
	public void applyLayoutParams() {
		LinearLayout.LayoutParams layoutParams;
		if (ScreenMetrics.isTablet()) {
			if (DisplaySettings.layoutMode != 0) {
				// Limit the width to the shorter screen side
				int side = ScreenMetrics.screenHeight;
				int width = ScreenMetrics.screenWidth;
				// For example, 1200 x 1920 and 1920 x 1200 both give a wrapper 1200 wide.
				if (width <= side) {
					side = width;
				}
				layoutParams = new LinearLayout.LayoutParams(side, LinearLayout.LayoutParams.MATCH_PARENT);
				layoutParams.gravity = Gravity.CENTER;
				this.listWrapper.setLayoutParams(layoutParams);
				return;
			}
		}
		// -1 is MATCH_PARENT for both width and height.
		layoutParams = new LinearLayout.LayoutParams(-1, -1);
		this.listWrapper.setLayoutParams(layoutParams);
	}

	/**
	 * indexView must exist already. Its id is the one the list's LEFT_OF rule names, so the list
	 * ends where the strip begins.
	 */
	public void alignToRight() {
		// Sets a 20 dp wide, full-height strip at the right edge.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.resources.dpToPx(20), -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.indexView.setLayoutParams(layoutParams);
	}
}
