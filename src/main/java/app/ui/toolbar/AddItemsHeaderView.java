package app.ui.toolbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listmenu.CountBadge;
import app.ui.MainLayout;
import display.density.DensityDrawables;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

/**
 * Action bar of the add-items screen, in the current list's colour: the grocery bag that counts
 * the items (the particles fly into it), the list name, and a done button that closes the screen.
 */
public class AddItemsHeaderView extends LinearLayout {

    public MainActivity activity;
    public DensityDrawables resources;
    public CountBadge groceryBag;
    public TextView titleView;
    public View doneButton;

    public AddItemsHeaderView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.resources = activity.mainLayout.getRes();

        setOrientation(LinearLayout.HORIZONTAL);
        // Same height as the home bar: MainLayout.getActionBarHeight in dp, converted to pixels.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.dpToPx(MainLayout.getActionBarHeight())));
        // Reads AppState.openList, so a list must be open before this is built; the colour and
        // name are fixed at construction.
        AppState.paintBar(this, AppState.openList.getColor());

        groceryBag = new CountBadge(activity);
        groceryBag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(groceryBag);

        titleView = HomeHeaderView.addTitle(this, resources, AppState.openList.getName());
        // Built with HomeHeaderView's helpers, so both bars share their title and button layout.
        doneButton = HomeHeaderView.addIconButton(this, resources, R.drawable.done, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // addItemsScreen is read at click time, not when the bar is built.
                AddItemsHeaderView.this.activity.addItemsScreen.closeScreen();
            }
        });
    }

    public final CountBadge getGroceryBag() {
        return groceryBag;
    }
}
