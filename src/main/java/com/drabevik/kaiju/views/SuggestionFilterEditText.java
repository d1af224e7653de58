/*
 * Search field for the add-items screen. It styles itself from the open list's colour and shows a
 * tinted clear icon on the right while it holds text; tapping that icon clears the field. Every
 * text change refilters DataStore's current suggestions, optionally through QuantityParser, and
 * refreshes the suggestions adapter. Enter or Done adds or merges the top suggestion. The static
 * QuantityParser.lastAmount is shared between the touch, text and parsing paths and is reset
 * whenever the field empties.
 */
package com.drabevik.kaiju.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.QuantityParser;
import com.drabevik.kaiju.data.Suggestion;

import app.notify.PreferenceStore;
import app.suggest.store.DataStore;
import app.ui.MainLayout;
import app.ui.suggestions.SuggestionRowAdapter;
import display.density.AndroidSdk;
import display.density.DensityDrawables;

public class SuggestionFilterEditText extends EditText {
	
	/**
	 * Base size, passed through MainLayout.adjustForDevice before being scaled.
	 */
	private static int textSize = 20;
	MainActivity activity;
	Drawable clearIcon;
	
	public SuggestionFilterEditText(Context context) {
		super(context);
		activity = (MainActivity) context;
		initView();
	}

	public SuggestionFilterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (MainActivity) context;
		initView();
	}
	
	private void initView(){
		DensityDrawables.setViewBackground(this, AppState.fieldBackground(activity.mainLayout.getRes(), AppState.openList.getColor()));
		AppState.colorText(this, AppState.openList.getColor());
		AppState.colorHighlight(this, AppState.openList.getColor());
		setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf"));
		activity.mainLayout.getRes().setScaledTextSize(this, MainLayout.adjustForDevice(textSize));
		// Input is capped at 256 characters.
		setFilters( new InputFilter[]{new InputFilter.LengthFilter(256)} );
		
		if(AndroidSdk.getSdkInt() >= 5){
			setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
		
		int style = AppState.openList.getColor();
		Drawable icon = activity.mainLayout.getRes().getScaledDrawable(R.drawable.x);
		// Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws using the drawable's own bounds.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		// Colour values outside 0–5 leave the icon untinted.
		switch (style) {
		case 0:{// grey
			icon.setColorFilter(0xFF6D7D8C, PorterDuff.Mode.SRC_IN);
		}break;
		case 2:{// green
			icon.setColorFilter(0xFF259B24, PorterDuff.Mode.SRC_IN);
		}break;
		case 1:{// dark blue
			icon.setColorFilter(0xFF5677FC, PorterDuff.Mode.SRC_IN);
		}break;
		case 4:{// red
			icon.setColorFilter(0xFFE51C23, PorterDuff.Mode.SRC_IN);
		}break;
		case 3:{// orange
			icon.setColorFilter(0xFFFF9800, PorterDuff.Mode.SRC_IN);
		}break;
		case 5:{// pink
			icon.setColorFilter(0xFFE91E63, PorterDuff.Mode.SRC_IN);
		}break;
		}
		clearIcon = icon;
		
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right-hand drawable, which is only present while the field has
				// text.
				if(SuggestionFilterEditText.this.getCompoundDrawables()[2] != null){
					if(event.getAction() == MotionEvent.ACTION_UP){
						// A tap counts as hitting the icon when x lies within the icon's width
						// from the right padding. For example, with width 600, padding 20 and icon
						// 48, any x > 532 qualifies. Returning false lets normal touch handling,
						// such as cursor placement, continue.
						if(event.getX() > SuggestionFilterEditText.this.getWidth()
							- SuggestionFilterEditText.this.getPaddingRight()
							- clearIcon.getIntrinsicWidth()){
								SuggestionFilterEditText.this.setText("");
								QuantityParser.lastAmount = "";
								SuggestionFilterEditText.this.setCompoundDrawables(null, null, null, null);
						}
					}
				}
				return false;
			}
		});
		
		addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field restores the "most used" header and requests suggestions with the
				// empty text and no words.
				if(getText().toString().equals("")){
					SuggestionFilterEditText.this.setCompoundDrawables(null, null, null, null);
					activity.addItemsScreen.divider.setText(activity.getString(R.string.most_used_items));
					QuantityParser.lastAmount = "";
					DataStore.getInstance().suggestionData.updateCurrentSuggestions(s.toString(), null);
				}else{
					SuggestionFilterEditText.this.setCompoundDrawables(null, null, clearIcon, null);
					activity.addItemsScreen.divider.setText(activity.getString(R.string.suggested_items));
					QuantityParser.ParsedQuantity pQuery = QuantityParser.parse(getText().toString());
					// With the parser enabled, suggestions are queried by the parsed text.
					// Otherwise the whole trimmed text is used, and any leftover lastAmount is
					// appended to the words and then reset.
					if(PreferenceStore.quantityParserEnabled){
						DataStore.getInstance().suggestionData.updateCurrentSuggestions(pQuery.text, pQuery.words);
					}else{
						if(!QuantityParser.lastAmount.equals("")) pQuery.words.add(QuantityParser.lastAmount);
						QuantityParser.lastAmount = "";
						DataStore.getInstance().suggestionData.updateCurrentSuggestions(getText().toString().trim(), pQuery.words);
					}
				}
				// The adapter is refreshed and searchText updated in both branches.
				activity.addItemsScreen.suggestionsAdapter.notifyDataSetChanged();
				AppState.searchText = s.toString();
			}
		});
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(hasFocus){
					// Gaining focus forces the keyboard open; losing focus hides it.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}else{
					imm.hideSoftInputFromWindow(activity.addItemsScreen.searchField.getWindowToken(), 0);
				}
			}
		});
		
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {
				// The work is posted to the main layout, so it runs on a later pass of the UI
				// thread after this callback has returned true.
				activity.mainLayout.post(new Runnable(){
					@Override public void run() {
						if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
							|| (actionId == EditorInfo.IME_ACTION_DONE)){
							ListView suggestionList = activity.addItemsScreen.suggestionsList;
							// With no visible rows there is nothing to add, so only the keyboard
							// is hidden.
							if(suggestionList.getChildCount()>0){
								SuggestionRowAdapter.RowViewHolder holder = (SuggestionRowAdapter.RowViewHolder) suggestionList.getChildAt(0).getTag();
								CheckBox box = holder.checkBox;
								Suggestion topSuggestion =DataStore.getInstance().suggestionData.getCurrentSuggestions().get(0);
								// If the top suggestion is already an active item in the open
								// list, the keyboard is hidden instead of adding it again.
								if(AppState.openList.findActiveItemByName(topSuggestion.getName())==null){
									// When the list is scrolled to the top, child 0 is suggestion
									// 0 and clicking its checkbox runs the row's normal add path.
									// When scrolled, child 0 is some other row, so suggestion 0 is
									// added directly: a list suggestion merges its items and adds
									// the merged count, while a single item adds 1.
									if(suggestionList.getFirstVisiblePosition()==0){
										box.performClick();
									}else {
										if(topSuggestion.isAList()){
											topSuggestion.setRecentlyMerged(true);
											int mergedCount = DataStore.getInstance().listData.mergeListItems(topSuggestion.getListId());
											activity.addItemsScreen.header.getGroceryBag().addToCount(mergedCount);
											activity.addItemsScreen.header.getGroceryBag().pulse();
										}else{
											activity.addItemsScreen.suggestionsAdapter.addSuggestion(topSuggestion);
											activity.addItemsScreen.header.getGroceryBag().addToCount(1);
											activity.addItemsScreen.header.getGroceryBag().pulse();
										}
										// The text is selected so the next keystrokes replace it.
										activity.addItemsScreen.searchField.selectAll();
									}
								}else{
									hideKeyboard();
								}
							}else{
								hideKeyboard();
							}
						}
					}
				});
				return true;
			}
		});
	}
	
	/**
	 * Uses the search field's window token, as the focus listener does.
	 */
	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.addItemsScreen.searchField.getWindowToken(), 0);
	}
}
