/*
 * Builds the import screen's bar in the list's colour, holding one single-line EditText that fills
 * the width less 10 dp on each side. setEditorText fills the field, and getText returns what it
 * holds now, including the user's edits.
 */
package app.ui.toolbar;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.ui.MainLayout;
import display.density.DensityDrawables;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;

/**
 * Bar of the import screen, in the new list's colour, holding the editable name of the list.
 */
public class ListEditor extends LinearLayout {

    public MainActivity activity;
    public DensityDrawables resources;
    public EditText editorView;

    public ListEditor(MainActivity activity, int colorIndex) {
        super(activity);
        this.activity = activity;
        // Taken from activity.mainLayout, so the main layout must already exist.
        this.resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        // AppState.color maps an index outside 0 to 5 to colour 0, so a bad index paints the first
        // colour rather than throwing.
        AppState.paintBar(this, colorIndex);

        editorView = new EditText(activity);
        resources.setScaledTextSize(editorView, MainLayout.adjustForDevice(20));
        // Names longer than 256 characters are cut at input time, as in the list screen's editor.
        editorView.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(256)
        });
        editorView.setTextColor(0xffffffff);
        editorView.setSingleLine(true);
        // NO_EXTRACT_UI keeps this field on screen in landscape instead of a full-screen editor.
        // ACTION_DONE shows a Done key, and no editor-action listener is set here.
        editorView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        DensityDrawables.setViewBackground(editorView, AppState.nameEditorBackground(resources));
        // Translucent white, so selected text stays readable on the coloured bar.
        editorView.setHighlightColor(0x4dffffff);
        editorView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Medium.ttf"));
        // Matches the bar's width, with 10 dp margins on each side.
        LinearLayout.LayoutParams editorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editorLp.setMargins(resources.dpToPx(10), 0, resources.dpToPx(10), 0);
        editorView.setLayoutParams(editorLp);
        addView(editorView);
    }

    public void setEditorText(String text) {
        editorView.setText(text);
    }

    public String getText() {
        // toString copies the current Editable contents into a String.
        return editorView.getText().toString();
    }
}
