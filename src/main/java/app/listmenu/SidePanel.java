package app.listmenu;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevik.kaiju.MainActivity;

import app.notify.DisplaySettings;
import app.ui.grocery.AddItemsScreen;
import app.ui.grocery.BaseScreen;

import app.util.DrawableFactory;

import display.density.DensityDrawables;

/**
 * Side panel used when the active grocery list and its item-entry controls are shown together.
 */
public class SidePanel extends BaseScreen {
    public LinearLayout contentContainer;
    
    public View dividerView;
    public boolean compact;
    
    /**
     * compact is only stored here; setupPanel passes it on to AddItemsScreen.
     */
    public SidePanel(MainActivity activity, boolean compact) {
        super(activity);
        
        this.compact = compact;
    }
    
    public void setDividerWidth(int width) {
        // The 2 extra pixels are added to every requested width.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(width + 2, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerView.setLayoutParams(dividerParams);   
    }

    /**
     * Removes all existing children of container, makes this the activity's sidePanel, and needs
     * mainLayout to have a current width.
     */
    public void setupPanel(LinearLayout container) {
        // create the side panel layout
        container.removeAllViews();
        container.setOrientation(LinearLayout.HORIZONTAL);
        DensityDrawables.setViewBackground(container, new ColorDrawable(android.graphics.Color.TRANSPARENT));
        activity.sidePanel = this;
        
        // Divider is added first so it's on the outer edge of the screen.
        dividerView = new View(activity);
        DrawableFactory.applyBackgroundColor(0, dividerView);
        // Layout mode 0 gives the divider 40% of the width, any other mode 30%; for example 1000px
        // becomes 400px plus 2.
        float percentage = (DisplaySettings.layoutMode == 0 ? 0.4f : 0.3f);
        setDividerWidth((int)(activity.mainLayout.getCurrentWidth() * percentage));
        
        container.addView(dividerView);
        
        // Dim the home list while the panel is open; AddItemsScreen.closeScreen undims it
        activity.startPanel.dimContent();
        
        // Create the layout to hold the side panel, since the actual panel will contain
        // the title bar too.
        contentContainer = new LinearLayout(activity);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the content take all space the divider leaves.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        contentParams.weight = 1.0f;
        contentContainer.setLayoutParams(contentParams);
        container.addView(contentContainer);
        
        AddItemsScreen addScreen = new AddItemsScreen(activity, compact);
        addScreen.populate(contentContainer);
    }

}
