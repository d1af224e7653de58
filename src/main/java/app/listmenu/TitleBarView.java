/*
 * Builds the title row of an open list: a white title TextView showing AppState.openList's name,
 * followed by an EditText that starts hidden. The constructor decides whether the title acts as a
 * back button. When it does and navigation is not locked, a tap disables the title and calls
 * listPanel.onBackPressed. In the editor, Done or Enter calls listPanel.closeEditor(true), and
 * focus changes show or hide the soft keyboard. Accessors and text setters expose both views to
 * other code.
 */
package app.listmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.ui.MainLayout;

import app.util.DrawableFactory;

import display.density.DensityDrawables;
import display.density.ScreenMetrics;

/**
 * Title row that switches between list-name display and active-list editing.
 */
public class TitleBarView extends LinearLayout {
    public final MainActivity activity;
    public DensityDrawables resources;
    public TextView titleView;
    public EditText editorView;
    
    public View.OnClickListener backClickListener;
    
    public TitleBarView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
        activity = (MainActivity) context;
        resources = activity.mainLayout.getRes();
        final Typeface primaryTypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Avenir_Next_Medium.ttf");
        
        // Back navigation when the title is tapped.
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeatureFlags.navigationLocked == false) {
                    // Disabling the title first stops further taps from calling onBackPressed
                    // again while navigation is under way.
                    titleView.setEnabled(false);

                    activity.listPanel.onBackPressed();
                }
            }
        };

        // Build title label and prevent it from taking an absurd amount of space
        titleView = new TextView(context);
        // AppState.openList must already be set when this view is constructed.
        titleView.setText(AppState.openList.getName());

        // The condition reduces to "tablet and viewMode is not 3". Tablets therefore hide the back
        // arrow except in view mode 3, and other devices always show it.
        if(ScreenMetrics.isTablet() == true && (ScreenMetrics.isTablet() == false || DisplaySettings.viewMode != 3)) {
            hideBackButton();
        } else {
            showBackButton();
        }

        resources.setScaledTextSize(titleView,
                MainLayout.adjustForDevice(20));
        titleView.setTextColor(0xffffffff);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // The title wraps its content, and the single-line, end-ellipsized setup above cuts off
        // long list names with an ellipsis.
        LayoutParams titleViewParams = DrawableFactory.createTextParams(titleView, primaryTypeface, ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleViewParams);

        addView(titleView);

        editorView = new EditText(activity);
        resources.setScaledTextSize(editorView,
                MainLayout.adjustForDevice(20));
        // Limits list names typed into the editor to 256 characters.
        editorView.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(256)
        });
        editorView.setTextColor(0xffffffff);
        editorView.setSingleLine(true);
        // force the keyboard to show the "down arrow" (i.e. done)
        editorView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        DensityDrawables.setViewBackground(editorView, AppState.nameEditorBackground(resources));
        // Android EditView text highlight color
        editorView.setHighlightColor(0x4dffffff);

        editorView.setTypeface(primaryTypeface);

        // Posted because getWidth() is still 0 during construction. The runnable runs after layout
        // and sizes the editor to 80% of this bar, for example 400 px on a 500 px bar.
        activity.mainLayout.post(new Runnable() {
           @Override
           public void run() {
               LayoutParams titleViewParams = new LayoutParams((int)(getWidth() * 0.8f), LayoutParams.WRAP_CONTENT);
               editorView.setLayoutParams(titleViewParams);
           } 
        });

        editorView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // context is the constructor parameter captured by this listener.
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // Forces the keyboard open on focus and hides it through mainLayout's window
                    // token when focus is lost.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    imm.hideSoftInputFromWindow(activity.mainLayout.getWindowToken(), 0);
                }
            }
        });

        // Handle the "Done" button press
        editorView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The && binds first, so either a hardware Enter key event or the Done action
                // closes the editor. A null event is only accepted through the Done action.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    activity.listPanel.closeEditor(true);
                    return true;
                }
                return false;
            }
        });

        // The editor stays hidden until editing begins. Because it is added after the title, it
        // sits to the title's right.
        editorView.setVisibility(GONE);
        // Make the new view invisible by default.
        addView(editorView);
    }
    
    // Removes the back arrow and click handling from the title.
    public void hideBackButton() {
        // Clears the arrow and the pressed highlight, and sets only a 10 dp left padding so the
        // text does not touch the edge.
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setCompoundDrawablePadding(0);
        titleView.setPadding(resources.dpToPx(10), 0, 0, 0);
        DensityDrawables.setViewBackground(titleView, null);
        
        titleView.setOnClickListener(null);
    }
    
    // Configures the title so users can tap it to return from an active list.
    public void showBackButton() {
        // Restores the arrow, padding and pressed highlight that hideBackButton removes, and makes
        // taps navigate back again.
        titleView.setCompoundDrawablesWithIntrinsicBounds(resources.getScaledDrawable(R.drawable.arrow_back), null, null, null);
        titleView.setCompoundDrawablePadding(resources.dpToPx(5));
        titleView.setPadding(resources.dpToPx(6), 0 , resources.dpToPx(8), 0);
        DensityDrawables.setViewBackground(titleView, AppState.pressedHighlight());
        
        titleView.setOnClickListener(backClickListener);
    }
    
    public final EditText getEditor() {
        return editorView;
    }

    public final TextView getTitle() {
        return titleView;
    }

    public void setEditorText(String text) {
        editorView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }
}
