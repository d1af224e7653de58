package app.ui.suggestions;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.MainLayout;
import app.util.DrawableFactory;
import display.density.DensityDrawables;
import display.density.ScreenMetrics;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.data.GroceryList;

import java.util.ArrayList;

/**
 * Rows of the home screen: one per grocery list, with a strip in the list's colour, its name and
 * the number of items still to buy. On a tablet the open list's row is highlighted.
 */
public class GroceryAdapter extends ArrayAdapter<GroceryList>
{
    public MainActivity activity;
    public DensityDrawables themeResources;

    public GroceryAdapter(MainActivity activity, ArrayList<GroceryList> lists)
    {
        super(activity, 0, lists);
        this.activity = activity;
        // Taken once, so every row this adapter builds uses the same resources.
        this.themeResources = this.activity.mainLayout.getRes();
    }

    // Row ids are the lists' local ids, so they survive the position shifts of a delete
    @Override
    public long getItemId(int position)
    {
        return this.getItem(position).getLocalID();
    }

    /**
     * The position to open on a tablet after the list at position is removed: the list that moves
     * into its place, or the one before it when it was the last, or -1 when no list is left.
     */
    public int getAnimationTarget(int position)
    {
        // getCount still includes the list being removed, so call this before it is taken out.
        // Example: with 3 lists, removing position 2 gives 1 and removing position 0 gives 0.
        int remaining = this.getCount() - 1;
        if(remaining == 0)
            return -1;
        return position < remaining ? position : position - 1;
    }

    /** Adds a row's name: one line in the medium font, taking the room that the row leaves. */
    static TextView addNameText(LinearLayout row, DensityDrawables res, int size)
    {
        TextView nameText = new TextView(row.getContext());
        res.setScaledTextSize(nameText, MainLayout.adjustForDevice(size));
        nameText.setSingleLine(true);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        nameText.setPadding(res.dpToPx(15), 0, res.dpToPx(10), 0);
        Typeface medium = Typeface.createFromAsset(row.getContext().getAssets(), "fonts/Avenir_Next_Medium.ttf");
        // Width 0 with weight 1 lets the name take the room the other views leave and ellipsize
        // first.
        LinearLayout.LayoutParams nameParams = DrawableFactory.createTextParams(nameText, medium, 0, -1);
        nameParams.weight = 1;
        nameText.setLayoutParams(nameParams);
        row.addView(nameText);
        return nameText;
    }

    public static class RowHolder
    {
        public View colorView;
        public TextView nameText;
        public TextView countText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroceryList list = this.getItem(position);
        RowHolder holder;

        // Views are built only when there is no recycled row; a recycled row carries its RowHolder
        // as its tag.
        if(convertView == null)
        {
            holder = new RowHolder();
            LinearLayout rowContainer = new LinearLayout(this.activity);
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Width -1 fills the list; rows are 50 dp tall on a tablet and 60 dp on a phone.
            rowContainer.setLayoutParams(new AbsListView.LayoutParams(-1, this.themeResources.dpToPx(ScreenMetrics.isTablet() ? 50 : 60)));

            holder.colorView = new View(this.activity);
            // A 6 dp strip at full row height (-1).
            holder.colorView.setLayoutParams(new LinearLayout.LayoutParams(this.themeResources.dpToPx(6), -1));
            rowContainer.addView(holder.colorView);

            holder.nameText = addNameText(rowContainer, this.themeResources, 21);
            // Opaque white.
            holder.nameText.setTextColor(0xffffffff);

            holder.countText = new TextView(this.activity);
            this.themeResources.setScaledTextSize(holder.countText, MainLayout.adjustForDevice(18));
            holder.countText.setTextColor(0xffa9b1ba);
            holder.countText.setGravity(Gravity.CENTER_VERTICAL);
            Typeface regular = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Avenir_Next_Regular.ttf");
            LinearLayout.LayoutParams countParams = DrawableFactory.createTextParams(holder.countText, regular, -2, -1);
            countParams.setMargins(0, 0, this.themeResources.dpToPx(15), 0);
            holder.countText.setLayoutParams(countParams);
            rowContainer.addView(holder.countText);

            rowContainer.setTag(holder);
            convertView = rowContainer;
        }
        else
        {
            holder = (RowHolder) convertView.getTag();
        }

        // Everything from here on is set on every call, because a recycled row still shows its
        // previous list.
        AppState.paintBar(holder.colorView, list.getColor());
        holder.nameText.setText(list.getName());
        // Example: 8 active items with 3 purchased shows 5; zero or less leaves the count empty.
        int toBuy = list.getActiveItems().size() - list.countPurchased();
        holder.countText.setText(toBuy > 0 ? String.valueOf(toBuy) : "");
        // A pressed row lights up; on a tablet the list open beside the home list stays lit.
        if(ScreenMetrics.isTablet() && list == AppState.openList)
            DensityDrawables.setViewBackground(convertView, AppState.pressedState(new ColorDrawable(0x33ffffff), 0x33ffffff));
        else
            DensityDrawables.setViewBackground(convertView, AppState.pressedHighlight());
        return convertView;
    }
}
