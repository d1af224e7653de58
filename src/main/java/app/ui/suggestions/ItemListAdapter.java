package app.ui.suggestions;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MainLayout;
import app.ui.grocery.ItemListScreen;
import app.util.DrawableFactory;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.Item;

import java.util.ArrayList;

/**
 * Rows of a list's items: the name, the quantity and a check mark in the list's colour, shown for
 * bought items. Row background and text colours are those the list screen animates between when an
 * item is ticked.
 */
public class ItemListAdapter extends ArrayAdapter<Item>
{
    public MainActivity activity;
    public DensityDrawables themeResources;
    public int checkDrawable;

    public ItemListAdapter(MainActivity activity, ArrayList<Item> items)
    {
        super(activity, 0, items);
        this.activity = activity;
        // AppState.openList must be set before this adapter is built, because its colour is read
        // only once, here.
        this.themeResources = this.activity.mainLayout.getRes();

        // The same colour to check mapping as the particles of the add-items screen
        switch(AppState.openList.getColor())
        {
            // Colours 2 to 5 get their own check; any other value falls to the blue check.
            case 2:
                this.checkDrawable = R.drawable.check_green;
                break;
            case 3:
                this.checkDrawable = R.drawable.check_orange;
                break;
            case 4:
                this.checkDrawable = R.drawable.check_red;
                break;
            case 5:
                this.checkDrawable = R.drawable.check_pink;
                break;
            default:
                this.checkDrawable = R.drawable.check_blue;
                break;
        }
    }

    // Row ids are the items' local ids, so they survive the position shifts of a delete
    @Override
    public long getItemId(int position)
    {
        return this.getItem(position).getLocalId();
    }

    public static class RowHolder
    {
        public View checkMark;
        public TextView nameText;
        public TextView detailText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item item = this.getItem(position);
        RowHolder holder;

        if(convertView == null)
        {
            holder = new RowHolder();
            LinearLayout rowContainer = new LinearLayout(this.activity);
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Rows are 37 dp tall on a tablet and 45 dp on a phone.
            rowContainer.setLayoutParams(new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(ScreenMetrics.isTablet() ? 37 : 45)));

            // Shares the home rows' name setup at a smaller size, so the name takes the width the
            // quantity and check leave.
            holder.nameText = GroceryAdapter.addNameText(rowContainer, this.themeResources, 18);

            holder.detailText = new TextView(this.activity);
            // Unlike the name, this size is not passed through MainLayout.adjustForDevice.
            this.themeResources.setScaledTextSize(holder.detailText, 17);
            holder.detailText.setSingleLine(true);
            holder.detailText.setEllipsize(TextUtils.TruncateAt.END);
            holder.detailText.setGravity(Gravity.CENTER_VERTICAL);
            Typeface regular = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Regular.ttf");
            // The quantity wraps its content (-2), so the weighted name gives way before it does.
            LinearLayout.LayoutParams detailParams = DrawableFactory.createTextParams(holder.detailText, regular, -2, -1);
            detailParams.setMargins(0, 0, this.themeResources.dpToPx(10), 0);
            holder.detailText.setLayoutParams(detailParams);
            rowContainer.addView(holder.detailText);

            ImageView check = new ImageView(this.activity);
            // The drawable was chosen once in the constructor, so every row shows the same check
            // colour.
            check.setImageDrawable(this.themeResources.getScaledDrawable(this.checkDrawable));
            LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(-2, -2);
            checkParams.setMargins(0, 0, this.themeResources.dpToPx(10), 0);
            checkParams.gravity = Gravity.CENTER;
            check.setLayoutParams(checkParams);
            holder.checkMark = check;
            rowContainer.addView(holder.checkMark);

            rowContainer.setTag(holder);
            convertView = rowContainer;
        }
        else
        {
            holder = (RowHolder) convertView.getTag();
        }

        holder.nameText.setText(item.getName());
        holder.detailText.setText(item.getQuantity());
        // GONE rather than INVISIBLE frees the check's space, so on unbought items the quantity
        // moves to the right edge.
        holder.checkMark.setVisibility(item.isPurchased() ? View.VISIBLE : View.GONE);
        // Layer 0 of the list screen's row transition is what shows before it runs: the bought
        // tint for a bought item, the plain colour otherwise.
        DensityDrawables.setViewBackground(convertView, ItemListScreen.buildRowTransition(!item.isPurchased()));
        // Set on every bind because a recycled row may last have shown an item in the other state.
        ItemListScreen.setRowTextColor(holder, item.isPurchased());
        return convertView;
    }
}
