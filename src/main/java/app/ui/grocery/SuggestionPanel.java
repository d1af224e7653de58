package app.ui.grocery;

import android.graphics.drawable.ColorDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listmenu.FadingLabel;
import app.listmenu.SectionIndexView;
import app.notify.DisplaySettings;
import app.suggest.store.DataStore;
import app.ui.MainLayout;
import app.ui.suggestions.SectionedSuggestionAdapter;
import app.ui.toolbar.SuggestionsEditBar;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.Suggestion;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import java.util.ArrayList;

public class SuggestionPanel extends BaseScreen {
	public LinearLayout contentContainer;
	public SuggestionsEditBar suggestionsView;
	public RelativeLayout listWrapper;
	public boolean pending;
	public ListView suggestionList;
	public SectionIndexView graphView;
	public SectionedSuggestionAdapter adapter;
	public FadingLabel placeholderView;
	public TextView emptyText;
	
	public SuggestionPanel(MainActivity activity) {
		super(activity);
		this.pending = false;
	}

	public void resetView() {
		this.pending = false;
		SuggestionsEditBar editBar = this.suggestionsView;
		// The same packed ARGB colour that buildLayout passes on SDK 21 and later.
		DensityDrawables.setViewBackground(editBar, new ColorDrawable(-11972261));
		// Visibility values: 0 is VISIBLE, 8 is GONE. Only the title stays shown in the bar.
		editBar.titleView.setVisibility(0);
		editBar.countView.setVisibility(8);
		editBar.deleteView.setVisibility(8);
		editBar.selectAllView.setVisibility(8);
		editBar.doneView.setVisibility(8);
		// Clear every checked suggestion row
		SectionedSuggestionAdapter suggestionAdapter = this.adapter;
		for (SectionedSuggestionAdapter.Row row : suggestionAdapter.rows) {
			if (row instanceof SectionedSuggestionAdapter.SuggestionRow) {
				((SectionedSuggestionAdapter.SuggestionRow) row).checked = false;
			}
		}
		// Reset together with the row flags so the count matches a list with nothing checked.
		suggestionAdapter.checkedCount = 0;
		refresh(true);
	}

	/**
	 * Opens a ListDetails in layer three, then slides the panel down by 30% of its height while
	 * fading it out over 200 ms, and saves lists and suggestions. Always returns true.
	 */
	public boolean dismiss() {
		MainActivity activity = this.activity;
		activity.mainLayout.showContentLayerThree();
		ListDetails editPanel = new ListDetails(this.activity, 0);
		editPanel.show(this.activity.mainLayout.getContentLayerThreeContainer());
		
		MainActivity mainActivity = this.activity;
		SuggestionPanel panel = mainActivity.suggestionsScreen;
		MainLayout layout = mainActivity.mainLayout;
		// The list is disabled so it takes no taps while it animates out.
		panel.suggestionList.setEnabled(false);
		if(panel.activity.mainLayout.getAdsManager() != null){
			panel.activity.mainLayout.pauseAds();
		}

		AnimationSet exitAnimation = new AnimationSet(true);
		TranslateAnimation slideOut = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 0.3f);
		slideOut.setDuration(200);
		exitAnimation.addAnimation(slideOut);

		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(200);
		exitAnimation.addAnimation(fadeOut);

		exitAnimation.setAnimationListener(new AnimationFinishListener(panel, layout));

		// The animation is attached first and started on a post, so it begins once the view has
		// been laid out.
		panel.contentContainer.setAnimation(exitAnimation);
		panel.activity.mainLayout.post(new StartAnimationRunnable(panel, exitAnimation));

		// Both saves run right away and do not wait for the animation to finish.
		DataStore.getInstance().saveListData(this.activity);
		DataStore.getInstance().saveSuggestions(this.activity);

		return true;
	}

	/**
	 * A true argument rebuilds the adapter rows, section letters and index from the DataStore.
	 * False only refreshes the views.
	 */
	public void refresh(boolean z) {
		if (z) {
			SectionedSuggestionAdapter sectionedSuggestionAdapter = this.adapter;
			sectionedSuggestionAdapter.clear();
			ArrayList<Suggestion> suggestions = DataStore.getInstance().suggestionData.getSuggestions();
			sectionedSuggestionAdapter.itemCount = suggestions.size();
			for (Suggestion suggestion : suggestions) {
				sectionedSuggestionAdapter.add(suggestion);
			}
			SectionedSuggestionAdapter sectionedSuggestionAdapter2 = this.adapter;
			sectionedSuggestionAdapter2.buildSectionLetters();
			sectionedSuggestionAdapter2.buildListItems();
			SuggestionPanel panel = sectionedSuggestionAdapter2.activity.suggestionsScreen;
			SectionIndexView sectionIndexView2 = panel.graphView;
			sectionIndexView2.letters = sectionedSuggestionAdapter2.sectionLetters;
			sectionIndexView2.invalidate();
		}
		this.adapter.notifyDataSetChanged();
		// When the list is empty, the index, list and placeholder are hidden and only the empty
		// text shows.
		if (this.adapter.getCount() == 0) {
			this.graphView.setVisibility(8);
			this.suggestionList.setVisibility(8);
			this.placeholderView.setVisibility(8);
			this.emptyText.setVisibility(0);
			return;
		}
		this.graphView.setVisibility(0);
		this.suggestionList.setVisibility(0);
		this.emptyText.setVisibility(8);
	}

	/**
	 * On a tablet with a layoutMode other than 0, the wrapper is square-limited to the shorter
	 * side and centred (gravity 17). Otherwise it fills its parent.
	 */
	public void applyLayoutParams() {
		LinearLayout.LayoutParams layoutParams;
		if (ScreenMetrics.isTablet()) {
			int i = DisplaySettings.layoutMode;
			if (i != 0) {
				// Limit the width to the shorter screen side
				int i2 = ScreenMetrics.screenHeight;
				int i3 = ScreenMetrics.screenWidth;
				if (i3 <= i2) {
					i2 = i3;
				}
				layoutParams = new LinearLayout.LayoutParams(i2, -1);
				layoutParams.gravity = 17;
				this.listWrapper.setLayoutParams(layoutParams);
				return;
			}
		}
		layoutParams = new LinearLayout.LayoutParams(-1, -1);
		this.listWrapper.setLayoutParams(layoutParams);
	}

	public void alignToRight() {
		// Sets a 20 dp wide, full-height strip; rule 11 is ALIGN_PARENT_RIGHT.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.resources.dpToPx(20), -1);
		layoutParams.addRule(11);
		this.graphView.setLayoutParams(layoutParams);
	}
}
