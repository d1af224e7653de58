/*
 * Turns shared plain text into a new grocery list on its own screen. The constructor splits the
 * text into lines. buildView takes a title from the first line when it qualifies, runs
 * GroceryListParser to fill the list and suggestions, lays out a name editor, a list area and a
 * save button, and slides the layout in. Saving stores the list and suggestions in DataStore,
 * opens the list in layer two, and calls animateOut, which needs the container that buildView set.
 */
package app.ui.grocery;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Suggestion;

import display.density.AndroidSdk;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;
import app.ui.suggestions.ItemListAdapter;
import app.ui.MainLayout;
import app.notify.DisplaySettings;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.suggest.GroceryListParser;
import app.ui.toolbar.ListEditor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImportScreen extends BaseScreen {

    /**
     * The new list. buildView creates it with a fresh id from DataStore and the chosen colour; it
     * is stored only when Save is clicked.
     */
    public GroceryList list;
    /**
     * Filled by GroceryListParser; on save, each entry is added to DataStore's suggestion data.
     */
    public ArrayList<Suggestion> suggestions;

    public TextView emptyText;
    public ProgressBar progressBar;
    /**
     * The layout passed to buildView. Both the slide-in and animateOut animate it, so it stays
     * null until buildView has run.
     */
    public LinearLayout container;

    /**
     * Colour index from getNextColor; the empty-text switch covers only 0 to 5.
     */
    public int listColor;

    /**
     * Input split into lines, each cut to at most 256 characters; none when there is no text.
     */
    public String[] lines = new String[0];
    /**
     * True when buildView takes the first line as the title. It decides the parser's second
     * argument and the editor's starting text.
     */
    public boolean hasTitle = false;

    public ListView listView;
    public ItemListAdapter adapter;

    @SuppressWarnings("Convert2streamapi")
    public ImportScreen(MainActivity activity, String text) {
        super(activity);

        if (text != null) {
            // split treats the platform line separator as a regex and drops trailing empty lines.
            // An empty string still yields one empty line, which buildView then takes as an empty
            // title.
            lines = text.split(System.getProperty("line.separator"));

            for (int i = 0; i < lines.length; i++) {
                // A line longer than 256 characters keeps only its first 256; for example, a
                // 300-character line loses its last 44.
                if (lines[i].length() > 256) {
                    lines[i] = lines[i].substring(0, 256);
                }
            }
        }
    }

    /**
     * Slides the container down by 30% of its own height while fading it out over 200 ms, then
     * clears content layer three of the given layout. Ads are destroyed first when the layout has
     * an ads manager.
     */
    public void animateOut(final MainLayout layout) {
        if (layout.getAdsManager() != null) {
            layout.destroyAds();
        }


        // Passing true makes the translate and the fade share the set's interpolator; their equal
        // 200 ms durations keep them in step.
        final AnimationSet set = new AnimationSet(true);
        TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                                Animation.RELATIVE_TO_SELF, 0,
                                                                Animation.RELATIVE_TO_SELF, 0,
                                                                Animation.RELATIVE_TO_SELF, 0.3f);

        slideDown.setDuration(200);
        set.addAnimation(slideDown);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0);
        fadeOut.setDuration(200);
        set.addAnimation(fadeOut);
        // The shared animating flag is raised at start. It is lowered in a task posted at the end,
        // together with clearing layer three.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                FeatureFlags.animating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                activity.mainLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        FeatureFlags.animating = false;
                        layout.clearContentLayerThree();
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        container.setAnimation(set);
        // The set is attached first and then started from a posted task, so it begins on a later
        // UI-thread turn rather than inside this call.
        activity.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                container.startAnimation(set);
            }
        });
    }

    @SuppressWarnings({"Convert2streamapi", "unchecked"})
    public void buildView(LinearLayout layout) {
        container = layout;

        layout.removeAllViews();
        DisplaySettings.viewMode = 9;
        // Registers this screen so that the save handler can reach animateOut through
        // activity.sharedTextPanel.
        activity.sharedTextPanel = this;
        activity.mainLayout.showContentLayerThree();

        listColor = DataStore.getInstance().listData.getNextColor();
        AppState.paintScreen(layout, listColor);

        if (AndroidSdk.getSdkInt() >= 21) {
            AppState.setStatusBarColor(listColor, activity);
        }

        if (activity.mainLayout.getAdsManager() != null) {
            activity.mainLayout.pauseAds();
        }

        suggestions = new ArrayList<>();
        list = new GroceryList(DataStore.getInstance().listData.generateListId());
        list.setColor(listColor);

        // If the first line has a dash, the text after the first dash is tried as a date: "Shop -
        // 12/03/2024" gives the title "Shop". "Milk - 2 bottles" matches no format, so the whole
        // line becomes the title. Either way, a dashed line counts as a title. A line without a
        // dash is a title only when it is the only line or the next line is blank; otherwise every
        // line is parsed as an item.
        String title = null;
        if (lines.length > 0) {
            int dash = lines[0].indexOf('-');
            if (dash != -1) {
                Date parsedDate = null;

                String datePart = lines[0].substring(dash+1).trim();
                title = lines[0].substring(0, dash).trim();

                ArrayList<SimpleDateFormat> formats = new ArrayList<>();
                formats.add(new SimpleDateFormat("dd/MM/yyyy"));
                formats.add(new SimpleDateFormat("MM/dd/yyyy"));
                formats.add(new SimpleDateFormat("yyyy/MM/dd"));
                formats.add(new SimpleDateFormat("M/dd/yyyy"));
                formats.add(new SimpleDateFormat("dd.M.yyyy"));
                formats.add(new SimpleDateFormat("M/dd/yyyy hh:mm:ss a"));
                formats.add(new SimpleDateFormat("dd.M.yyyy hh:mm:ss a"));
                formats.add(new SimpleDateFormat("dd.MMM.yyyy"));
                formats.add(new SimpleDateFormat("dd-MMM-yyyy"));

                // Formats are tried in order and the first one that parses wins. Only whether any
                // format parses matters, since the date itself is not kept. parse reads a leading
                // match, so text after the date is ignored.
                for (SimpleDateFormat format : formats) {
                    try {
                        // Strict parsing rejects impossible dates, so "31/02/2024" fails every
                        // format instead of rolling over into March.
                        format.setLenient(false);
                        parsedDate = format.parse(datePart);
                    } catch (ParseException ignore) {}
                    if (parsedDate != null) {break;}
                }

                boolean isDate = parsedDate != null;
                hasTitle = true;

                if (!isDate) {
                    title = lines[0];
                }
            } else if (lines.length > 1 && lines[1].trim().equals("")) {
                hasTitle = true;
                title = lines[0];
            } else if (lines.length == 1) {
                hasTitle = true;
                title = lines[0];
            } else {
                hasTitle = false;
            }
        } else {
            hasTitle = false;
        }

        AppState.openList = list;
        // Receives 1 when the first line is the title and 0 otherwise. run() is called directly
        // rather than on a new thread, so the adapter below is built after it returns.
        new GroceryListParser(list, suggestions, lines, hasTitle ? 1 : 0, activity).run();

        final ListEditor editor = new ListEditor(activity, listColor);
        layout.addView(editor);

        if (hasTitle) {
            editor.setEditorText(title);
        } else {
            // Without a title, the default name is the localized new-list name plus the saved-list
            // count plus one; with three saved lists, the suffix is 4.
            int no = DataStore.getInstance().listData.getLists().size() + 1;
            editor.setEditorText(activity.getString(R.string.new_list_name) + " " + no);
        }

        final RelativeLayout listHolder = new RelativeLayout(activity);
        // Zero height with weight 1 lets the holder fill whatever space the editor, divider and
        // save button leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        listHolder.setLayoutParams(layoutParams);

        listView = new ListView(activity);
        listView.setKeepScreenOn(true);

        AppState.colorList(listView, list.getColor());

        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                     ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(listViewParams);

        //load up the list items
        adapter = new ItemListAdapter(activity, list.getActiveItems());
        listView.setAdapter(adapter);

        listHolder.addView(listView);

        // The list view starts hidden while the indeterminate progress bar is shown; the empty
        // text also starts hidden.
        listView.setVisibility(View.GONE);
        //set up the screen for an empty list
        emptyText = new TextView(activity);
        emptyText.setText(activity.getString(R.string.import_text_screen_no_items_text));
        resources.setScaledTextSize(emptyText, MainLayout.adjustForDevice(33));
        emptyText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir_Next_Regular.ttf"));
        // Indexes 0 to 5 pick a text colour to match the list colour; any other index keeps the
        // TextView's default colour.
        switch (listColor) {
            case 0: emptyText.setTextColor(-9601652); break; //0xff6d7d8c
            case 1: emptyText.setTextColor(-11110404); break; //0xff5677fc
            case 2: emptyText.setTextColor(-14312668); break; //0xff259b24
            case 3: emptyText.setTextColor(-26624); break; //0xffff9800
            case 4: emptyText.setTextColor(-1762269); break; //0xffe51c23
            case 5: emptyText.setTextColor(-1499549); break; //0xffe91e63
        }

        emptyText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams emptyTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                      ViewGroup.LayoutParams.MATCH_PARENT);
        emptyText.setLayoutParams(emptyTextParams);

        listHolder.addView(emptyText);

        emptyText.setVisibility(View.GONE);

        progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams progressMeter = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
        progressMeter.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressMeter);
        listHolder.addView(progressBar);


        layout.addView(listHolder);

        View divider = new View(activity);
        DensityDrawables.setViewBackground(divider, new ColorDrawable(0xff1f7de3));
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.dpToPx(1)));
        layout.addView(divider);

        Button saveList = new Button(activity);
        saveList.setText(activity.getString(R.string.import_text_screen_button_text));
        saveList.setTextColor(0xffffffff);
        resources.setScaledTextSize(saveList, 21);
        DensityDrawables.setViewBackground(saveList, new ColorDrawable(0xff3395ff));
        saveList.setPadding(0, resources.dpToPx(15), 0, resources.dpToPx(15));
        saveList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT));
        saveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so that repeated taps cannot add the list and its suggestions
                // more than once.
                view.setEnabled(false);

                // The name is read from the editor at click time, so edits made after buildView
                // are kept.
                list.setName(editor.getText());
                DataStore.getInstance().listData.addList(list);

                for (Suggestion s : suggestions) {
                    DataStore.getInstance().suggestionData.add(s);
                }

                ItemListScreen secondView;
                // The two-pane path shows layers one and two and rebuilds layer one as a
                // GroceryListScreen. It runs on compact-mode tablets when layoutMode is 0, and on
                // all tablets for any other layoutMode. Phones show only layer two. Every branch
                // builds the same ItemListScreen.
                if (DisplaySettings.layoutMode == 0) {
                    if (ScreenMetrics.isTablet()) {
                        if (ScreenMetrics.isTablet() && DisplaySettings.compactMode) {
                            activity.mainLayout.showContentLayerTwo();
                            activity.mainLayout.showContentLayerOne();

                            // When the container state is 1, the tablet layout is switched on
                            // before layer one is rebuilt.
                            if (activity.mainLayout.getContainerState() == 1) {
                                activity.mainLayout.showTabletLayout();
                            }

                            new GroceryListScreen(activity).buildLayout(activity.mainLayout.getContentLayerOneContainer());
                            secondView = new ItemListScreen(activity, list, 0, false, false);

                        } else {
                            activity.mainLayout.showContentLayerTwo();

                            // Non-compact tablets switch to the full-screen layout when the
                            // container state is 0.
                            if (activity.mainLayout.getContainerState() == 0) {
                                activity.mainLayout.showFullScreenLayout();
                            }

                            secondView = new ItemListScreen(activity, list, 0, false, false);
                        }
                    } else {
                        activity.mainLayout.showContentLayerTwo();
                        secondView = new ItemListScreen(activity, list, 0, false, false);
                    }
                } else {
                    if (!ScreenMetrics.isTablet()) {
                        activity.mainLayout.showContentLayerTwo();
                        secondView = new ItemListScreen(activity, list, 0, false, false);
                    } else {
                        activity.mainLayout.showContentLayerTwo();
                        activity.mainLayout.showContentLayerOne();

                        if (activity.mainLayout.getContainerState() == 1) {
                            activity.mainLayout.showTabletLayout();
                        }

                        new GroceryListScreen(activity).buildLayout(activity.mainLayout.getContentLayerOneContainer());
                        secondView = new ItemListScreen(activity, list, 0, false, false);
                    }
                }

                // The new list screen is laid out in layer two before this screen slides out and
                // its layer three is cleared.
                secondView.createLayout(activity.mainLayout.getContentLayerTwoContainer());
                activity.sharedTextPanel.animateOut(activity.mainLayout);
            }
        });

        layout.addView(saveList);

        final MainLayout finalLayout = activity.mainLayout;
        final AnimationSet set = new AnimationSet(true);
        // Slide-in: the container starts 30% of its height lower and fully transparent, then rises
        // into place while fading in over 200 ms.
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                                Animation.RELATIVE_TO_SELF, 0,
                                                                Animation.RELATIVE_TO_SELF, 0.3f,
                                                                Animation.RELATIVE_TO_SELF, 0);

        slideUp.setDuration(200);
        set.addAnimation(slideUp);
        AlphaAnimation alphaInfo = new AlphaAnimation(0, 1);
        alphaInfo.setDuration(200);
        set.addAnimation(alphaInfo);
        set.setAnimationListener(new ImportAnimationListener(this, finalLayout));

        container.setAnimation(set);
        // Started from a posted ImportSetStarter, so the slide-in begins on a later UI-thread
        // turn, after the new views are added.
        activity.mainLayout.post(new ImportSetStarter(this, set));
    }
}
