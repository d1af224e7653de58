/*
 * Builds a row of six fixed-size color buttons, each drawn as a centered dot or, for the current
 * choice, as a dot with a ring, and wires each tap to recolor the app. A tap moves the ring using
 * selectedButton and AppState.pickerColor. It then repaints the toolbar, status bar, list, empty
 * text and content layer, and stores the index on AppState.openList. refreshSelection goes the
 * other way: it reads the index back from AppState.openList and moves only the ring. Both paths
 * rely on selectedButton, which the constructor's closing switch sets only when the preselected
 * index is 0 to 5.
 */
package app.listmenu;

import android.graphics.Paint;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabevik.kaiju.AppState;
import com.drabevik.kaiju.MainActivity;
import display.density.AndroidSdk;
import display.density.DensityDrawables;

/**
 * Horizontal row of six color buttons, indices 0 to 5. Exactly one shows a ring; the others show
 * plain dots. The shared index AppState.pickerColor must always match the ringed button.
 */
public class ColorPickerBar extends LinearLayout {
   /**
    * Button size in pixels, converted from the dp arguments and rounded to the nearest pixel; all
    * six buttons share this width and height.
    */
   public int buttonHeight;
   public int buttonWidth;
   public Button colorButton0;
   public Button colorButton1;
   public Button colorButton2;
   public Button colorButton3;
   public Button colorButton4;
   public Button colorButton5;
   /**
    * Dot diameter in pixels (18 dp). insetX and insetY are the margins that center a dot of this
    * size inside a button.
    */
   public int dotSize;
   public int insetX;
   public int insetY;
   /**
    * Button that currently shows the ring; each click handler and refreshSelection repaint it as a
    * plain dot before moving the ring. It is null until the constructor's closing switch runs, and
    * it stays null if selected is outside 0 to 5.
    */
   public Button selectedButton;
   /**
    * How far, in pixels (4 dp), the ring sits outside the plain dot's edge on each side.
    */
   public int ringInset;

   public ColorPickerBar(final MainActivity activity, DensityDrawables res, int widthDp, int heightDp, int selected) {
      super(activity);
      this.setOrientation(LinearLayout.HORIZONTAL);
      // Adding 0.5 before the cast rounds to nearest for positive values: scale 1.5 and heightDp
      // 45 give 67.5 + 0.5 = 68.0, so 68 pixels; scale 2.0 gives 90.5, so 90.
      this.buttonHeight = (int)(res.scale * (float)heightDp + 0.5F);
      this.buttonWidth = (int)(res.scale * (float)widthDp + 0.5F);
      this.dotSize = res.dpToPx(18);
      // Example: buttonWidth 96 and dotSize 36 give an inset of 30 on each side. When the
      // difference is odd, integer division drops the extra pixel and the dot sits one pixel off
      // center.
      this.insetX = (this.buttonWidth - this.dotSize) / 2;
      this.insetY = (this.buttonHeight - this.dotSize) / 2;
      this.ringInset = res.dpToPx(4);
      this.colorButton0 = new Button(this.getContext());
      // Each button gets a fixed pixel size, so the row is six times buttonWidth wide.
      android.widget.LinearLayout.LayoutParams params0 = new android.widget.LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
      this.colorButton0.setLayoutParams(params0);
      // the preselected color is drawn with a ring, the others as plain dots
      DensityDrawables.setViewBackground(this.colorButton0, selected == 0 ? this.makeRingDrawable(0) : this.makeDotDrawable(0));
      // Each button's handler runs the same steps with its own index: clear the old ring, store
      // the index in AppState.pickerColor, ring this button, remember it in selectedButton, then
      // recolor the rest of the screen.
      this.colorButton0.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            // The old ring has to be cleared first, while AppState.pickerColor still holds the previous
            // index. If AppState.pickerColor were updated first, the old button would be redrawn as a dot
            // of the wrong color.
            DensityDrawables.setViewBackground(selectedButton, makeDotDrawable(AppState.pickerColor));
            AppState.pickerColor = 0;
            DensityDrawables.setViewBackground(colorButton0, makeRingDrawable(0));
            selectedButton = colorButton0;
            AppState.paintBar(activity.listPanel.toolbar, 0);
            // The status bar is recolored only on API 21 and above; older devices keep their
            // status bar as it is.
            if (AndroidSdk.getSdkInt() >= 21) {
               AppState.setStatusBarColor(0, activity);
            }

            // The list, the empty-state text and the second content layer are repainted with the
            // same index as the toolbar, so every colored view matches.
            AppState.colorList(activity.listPanel.listView, 0);

            activity.listPanel.updateEmptyText(0);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), 0);
            // Storing the index on the open list is what refreshSelection later reads back through
            // getColor.
            AppState.openList.setColor(0);
         }
      });
      this.addView(this.colorButton0);
      this.colorButton1 = new Button(this.getContext());
      android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
      this.colorButton1.setLayoutParams(params1);
      DensityDrawables.setViewBackground(this.colorButton1, selected == 1 ? this.makeRingDrawable(1) : this.makeDotDrawable(1));
      // Same sequence as button 0, with index 1.
      this.colorButton1.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            DensityDrawables.setViewBackground(selectedButton, makeDotDrawable(AppState.pickerColor));
            AppState.pickerColor = 1;
            DensityDrawables.setViewBackground(colorButton1, makeRingDrawable(1));
            AppState.paintBar(activity.listPanel.toolbar, 1);
            selectedButton = colorButton1;
            AppState.paintBar(activity.listPanel.toolbar, 1);
            if (AndroidSdk.getSdkInt() >= 21) {
               AppState.setStatusBarColor(1, activity);
            }

            AppState.colorList(activity.listPanel.listView, 1);
            activity.listPanel.updateEmptyText(1);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), 1);
            AppState.openList.setColor(1);
         }
      });
      this.addView(this.colorButton1);
      this.colorButton2 = new Button(this.getContext());
      android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
      this.colorButton2.setLayoutParams(params2);
      DensityDrawables.setViewBackground(this.colorButton2, selected == 2 ? this.makeRingDrawable(2) : this.makeDotDrawable(2));
      // Same sequence, with index 2.
      this.colorButton2.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            DensityDrawables.setViewBackground(selectedButton, makeDotDrawable(AppState.pickerColor));
            AppState.pickerColor = 2;
            DensityDrawables.setViewBackground(colorButton2, makeRingDrawable(2));
            AppState.paintBar(activity.listPanel.toolbar, 2);
            selectedButton = colorButton2;
            AppState.paintBar(activity.listPanel.toolbar, 2);
            if (AndroidSdk.getSdkInt() >= 21) {
               AppState.setStatusBarColor(2, activity);
            }

            AppState.colorList(activity.listPanel.listView, 2);
            activity.listPanel.updateEmptyText(2);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), 2);
            AppState.openList.setColor(2);
         }
      });
      this.addView(this.colorButton2);
      this.colorButton3 = new Button(this.getContext());
      android.widget.LinearLayout.LayoutParams params3 = new android.widget.LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
      this.colorButton3.setLayoutParams(params3);
      DensityDrawables.setViewBackground(this.colorButton3, selected == 3 ? this.makeRingDrawable(3) : this.makeDotDrawable(3));
      // Same sequence, with index 3.
      this.colorButton3.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            DensityDrawables.setViewBackground(selectedButton, makeDotDrawable(AppState.pickerColor));
            AppState.pickerColor = 3;
            DensityDrawables.setViewBackground(colorButton3, makeRingDrawable(3));
            AppState.paintBar(activity.listPanel.toolbar, 3);
            selectedButton = colorButton3;
            AppState.paintBar(activity.listPanel.toolbar, 3);
            if (AndroidSdk.getSdkInt() >= 21) {
               AppState.setStatusBarColor(3, activity);
            }

            AppState.colorList(activity.listPanel.listView, 3);
            activity.listPanel.updateEmptyText(3);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), 3);
            AppState.openList.setColor(3);
         }
      });
      this.addView(this.colorButton3);
      this.colorButton4 = new Button(this.getContext());
      android.widget.LinearLayout.LayoutParams params4 = new android.widget.LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
      this.colorButton4.setLayoutParams(params4);
      DensityDrawables.setViewBackground(this.colorButton4, selected == 4 ? this.makeRingDrawable(4) : this.makeDotDrawable(4));
      // Same sequence, with index 4.
      this.colorButton4.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            DensityDrawables.setViewBackground(selectedButton, makeDotDrawable(AppState.pickerColor));
            AppState.pickerColor = 4;
            DensityDrawables.setViewBackground(colorButton4, makeRingDrawable(4));
            AppState.paintBar(activity.listPanel.toolbar, 4);
            selectedButton = colorButton4;
            AppState.paintBar(activity.listPanel.toolbar, 4);
            if (AndroidSdk.getSdkInt() >= 21) {
               AppState.setStatusBarColor(4, activity);
            }

            AppState.colorList(activity.listPanel.listView, 4);
            activity.listPanel.updateEmptyText(4);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), 4);
            AppState.openList.setColor(4);
         }
      });
      this.addView(this.colorButton4);
      this.colorButton5 = new Button(this.getContext());
      android.widget.LinearLayout.LayoutParams params5 = new android.widget.LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
      this.colorButton5.setLayoutParams(params5);
      DensityDrawables.setViewBackground(this.colorButton5, selected == 5 ? this.makeRingDrawable(5) : this.makeDotDrawable(5));
      // Same sequence, with index 5.
      this.colorButton5.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            DensityDrawables.setViewBackground(selectedButton, makeDotDrawable(AppState.pickerColor));
            AppState.pickerColor = 5;
            DensityDrawables.setViewBackground(colorButton5, makeRingDrawable(5));
            AppState.paintBar(activity.listPanel.toolbar, 5);
            selectedButton = colorButton5;
            AppState.paintBar(activity.listPanel.toolbar, 5);
            if (AndroidSdk.getSdkInt() >= 21) {
               AppState.setStatusBarColor(5, activity);
            }

            AppState.colorList(activity.listPanel.listView, 5);
            activity.listPanel.updateEmptyText(5);
            AppState.paintScreen(activity.mainLayout.getContentLayerTwoContainer(), 5);
            AppState.openList.setColor(5);
         }
      });
      this.addView(this.colorButton5);
      // This runs after all six buttons exist, so selectedButton can point at one of them, and it
      // brings AppState.pickerColor in line with the ring drawn above. For any other value of
      // selected, neither field changes and no button is ringed.
      switch(selected) {
         case 0:
            AppState.pickerColor = 0;
            this.selectedButton = this.colorButton0;
            return;
         case 1:
            AppState.pickerColor = 1;
            this.selectedButton = this.colorButton1;
            return;
         case 2:
            AppState.pickerColor = 2;
            this.selectedButton = this.colorButton2;
            return;
         case 3:
            AppState.pickerColor = 3;
            this.selectedButton = this.colorButton3;
            return;
         case 4:
            AppState.pickerColor = 4;
            this.selectedButton = this.colorButton4;
            return;
         case 5:
            AppState.pickerColor = 5;
            this.selectedButton = this.colorButton5;
            return;
         default:
      }
   }

   /**
    * Returns a filled oval in the color for index, inset so that it is dotSize wide and centered
    * in the button. Example: a 96 by 80 button with a 36 pixel dot gets insets of 30 left and
    * right and 22 top and bottom. An index outside 0 to 5 leaves the paint's default color.
    */
   public final InsetDrawable makeDotDrawable(int index) {
      ShapeDrawable dot = new ShapeDrawable(new OvalShape());
      dot.getPaint().setStyle(Paint.Style.FILL);
      switch(index) {
         case 0:
            dot.getPaint().setColor(-9601652);
            break;
         case 1:
            dot.getPaint().setColor(-11110404);
            break;
         case 2:
            dot.getPaint().setColor(-14312668);
            break;
         case 3:
            dot.getPaint().setColor(-26624);
            break;
         case 4:
            dot.getPaint().setColor(-1762269);
            break;
         case 5:
            dot.getPaint().setColor(-1499549);
      }

      return new InsetDrawable(dot, this.insetX, this.insetY, this.insetX, this.insetY);
   }

   /**
    * Builds a two-layer drawable: a stroked oval ring, and a filled oval in the same color that
    * makeDotDrawable uses for index. LayerDrawable paints layers in array order, so the dot layer
    * is drawn over the ring.
    */
   public final LayerDrawable makeRingDrawable(int index) {
      ShapeDrawable dot = new ShapeDrawable(new OvalShape());
      dot.getPaint().setStyle(Paint.Style.FILL);
      switch(index) {
         case 0:
            dot.getPaint().setColor(-9601652);
            break;
         case 1:
            dot.getPaint().setColor(-11110404);
            break;
         case 2:
            dot.getPaint().setColor(-14312668);
            break;
         case 3:
            dot.getPaint().setColor(-26624);
            break;
         case 4:
            dot.getPaint().setColor(-1762269);
            break;
         case 5:
            dot.getPaint().setColor(-1499549);
      }

      ShapeDrawable ring = new ShapeDrawable(new OvalShape());
      ring.getPaint().setStyle(Paint.Style.STROKE);
      // The ring color is the same for every index; only the dot color varies.
      ring.getPaint().setColor(-1715289406);
      // The stroke width is in raw pixels and is not converted through res, so it appears thinner
      // on denser screens.
      ring.getPaint().setStrokeWidth(3.5F);
      // The ring layer's insets of insetX - ringInset and insetY - ringInset make its oval 2 *
      // ringInset larger than the plain dot in each direction. The dot layer is inset by ringInset
      // on all four sides of the layer bounds.
      InsetDrawable[] layers = new InsetDrawable[]{new InsetDrawable(ring, this.insetX - this.ringInset, this.insetY - this.ringInset, this.insetX - this.ringInset, this.insetY - this.ringInset), new InsetDrawable(dot, this.ringInset)};
      return new LayerDrawable(layers);
   }

   /**
    * Moves the ring to the index stored in AppState.openList without recoloring the rest of the UI. The
    * old button is cleared first using the previous value of AppState.pickerColor. If the stored index is
    * outside 0 to 5, no button is ringed and AppState.pickerColor keeps its old value.
    */
   public void refreshSelection() {
      DensityDrawables.setViewBackground(this.selectedButton, this.makeDotDrawable(AppState.pickerColor));
      // Unlike a tap, this path calls none of paintBar, colorList, paintScreen or
      // setStatusBarColor, and it writes nothing back to AppState.openList.
      switch(AppState.openList.getColor()) {
         case 0:
            AppState.pickerColor = 0;
            DensityDrawables.setViewBackground(this.colorButton0, this.makeRingDrawable(0));
            this.selectedButton = this.colorButton0;
            return;
         case 1:
            AppState.pickerColor = 1;
            DensityDrawables.setViewBackground(this.colorButton1, this.makeRingDrawable(1));
            this.selectedButton = this.colorButton1;
            return;
         case 2:
            AppState.pickerColor = 2;
            DensityDrawables.setViewBackground(this.colorButton2, this.makeRingDrawable(2));
            this.selectedButton = this.colorButton2;
            return;
         case 3:
            AppState.pickerColor = 3;
            DensityDrawables.setViewBackground(this.colorButton3, this.makeRingDrawable(3));
            this.selectedButton = this.colorButton3;
            return;
         case 4:
            AppState.pickerColor = 4;
            DensityDrawables.setViewBackground(this.colorButton4, this.makeRingDrawable(4));
            this.selectedButton = this.colorButton4;
            return;
         case 5:
            AppState.pickerColor = 5;
            DensityDrawables.setViewBackground(this.colorButton5, this.makeRingDrawable(5));
            this.selectedButton = this.colorButton5;
            return;
         default:
      }
   }
}
