/*
 * Draws a vertical strip of section letters and lets a finger jump the suggestions list to a
 * section. onSizeChanged must run first: it computes the row height, the centering offset, the
 * bottom bound and the paint, and onDraw draws nothing until the paint exists. onTouchEvent maps
 * the touch y to a row, selects the matching LetterItem header in the suggestion adapter, and
 * shows the letter in the suggestions screen's FadingLabel. When the finger lifts, it starts the
 * label's fade-out by setting fadeStart and state 2.
 */
package app.listmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.ui.grocery.SuggestionPanel;
import app.ui.suggestions.SectionedSuggestionAdapter;

import com.drabevik.kaiju.MainActivity;

import display.density.DensityDrawables;

import java.util.ArrayList;

/**
 * Draws section-letter shortcuts and scrolls suggestions to the selected section.
 */
public class SectionIndexView extends View {
    public Paint textPaint;
    /**
     * A value of -1 means the field has not been computed yet; onSizeChanged fills each of these
     * except requestedRowHeight and textColor.
     */
    public int textSize = -1, textColor = -1, requestedRowHeight = -1, viewWidth = -1, rowHeight = -1, topOffset = -1, bottomBound = -1, baselineOffset = -1;
    /**
     * Holds the letter of the last row touched, so moving within the same row does not select the
     * list again. It is reset to empty on lift, so the next touch always selects.
     */
    public String lastLetter = "";
    public MainActivity activity;
    public ArrayList<String> letters;

    public SectionIndexView(Context context, ArrayList<String> letters, int rowHeight, int textColor) {
        super(context);

        activity = (MainActivity) context;
        this.letters = letters;

        requestedRowHeight = rowHeight;
        this.textColor = textColor;
    }

    @Override
    public void onDraw (Canvas canvas) {
        
        // textPaint is null until the first onSizeChanged, so nothing is drawn before layout.
        if(textPaint != null) {
            int index = 0;
            for(String letter : letters) {
                // The paint is center-aligned, so x is the middle of the strip. Each baseline sits
                // one rowHeight below the previous one, starting at topOffset plus baselineOffset.
                canvas.drawText(letter,
                        viewWidth / 2,
                        (rowHeight * index) + topOffset + baselineOffset,
                        textPaint);
                index++;
            }
        }
    }

    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: 26 letters at 20 px need 520 px. If h is 600, rows stay 20 px with topOffset 40
        // and bottomBound 560. If h is 400, rows shrink to 400/26 = 15 px by integer division and
        // start at 0.
        if(letters.size() * requestedRowHeight < h) {
            // requested size is just fine
            rowHeight = requestedRowHeight;
            // but we should have an offset so they are in the center
            topOffset = (h - (letters.size() * requestedRowHeight)) / 2;
            bottomBound = topOffset + (letters.size() * requestedRowHeight);
        } else {
            // there were too many letters in the current height, so we need 
            // to display them differently
            rowHeight = h / letters.size();
            topOffset = 0;
            bottomBound = h;
        }

        viewWidth = w;
        // Text is 65% of the row height, which leaves a margin between letters.
        textSize = (int)(rowHeight * 0.65f);
        
        DensityDrawables.setViewBackground(this, new ColorDrawable(0xffc1c7cd));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(),
            "fonts/Avenir_Next_Medium.ttf"));

        textPaint.setTextAlign(Paint.Align.CENTER);
        
        // have to also do the centering:
        baselineOffset = (int)((rowHeight / 2) - (textPaint.ascent() / 2) - (rowHeight * 0.05f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int y = (int)event.getY();
        // Touches outside the letter band change no selection, but they still reach the lift
        // handling below.
        if(y >= topOffset && y <= bottomBound) {
          
            y -= topOffset;
            // Integer division floors the row. A touch exactly at bottomBound yields index equal
            // to the number of letters, which the next check rejects.
            int index = y / rowHeight;

            // Pick the letter at the touched row.
            if(index >= 0 && index < letters.size()) {
                String letter = letters.get(index);
                if(!lastLetter.equals(letter)) {
                    lastLetter = letter;
                    SuggestionPanel suggestionsPanel = activity.suggestionsScreen;
                    ListView list = suggestionsPanel.suggestionList;
                    SectionedSuggestionAdapter adapter = suggestionsPanel.adapter;

                    // Find where in the index matches the current letter
                    int position = 0;
                    for (SectionedSuggestionAdapter.ListItem listItem : adapter.listItems) {
                        if (listItem instanceof SectionedSuggestionAdapter.LetterItem) {
                            String title = listItem.getTitle();
                            if(title.equals(letter)) {
                                position = adapter.listItems.indexOf(listItem);
                                break;
                            }
                        }
                    }

                    list.setSelection(position);

                    FadingLabel label = activity.suggestionsScreen
                            .placeholderView;
                    // Fade the label in if it is hidden
                    if (label.getVisibility() == GONE) {
                        label.fillStart = System.currentTimeMillis();
                        label.setVisibility(VISIBLE);
                        label.state = 1;
                    }
                    label.label = lastLetter;
                    label.invalidate();
                }
            }
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastLetter = "";
            FadingLabel label = activity.suggestionsScreen.placeholderView;
            // Start fading the label out
            label.fadeStart = System.currentTimeMillis();
            label.state = 2;
            label.invalidate();
        }

        // Returning true consumes every event, which keeps the move and up events of the gesture
        // coming to this view.
        return true;
    }
    

}
