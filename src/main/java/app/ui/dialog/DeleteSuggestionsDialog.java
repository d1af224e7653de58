/*
 * Asks before deleting suggestions that grocery lists still use, and names the first affected list
 * in a colour taken from that list. The constructor builds a title, a message, two dividers and an
 * OK/Cancel row inside a white rounded window. The message is composed as HTML from a DataStore
 * lookup. OK removes each suggestion from the suggestions screen's adapter and collects every list
 * that held one. It then asks for a sync if any of those lists is synced, sends updates to a
 * connected watch, rebuilds the adapter's sections and index view, and resets the screen. Cancel,
 * back and an outside tap only close the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;
import com.drabevik.kaiju.data.Suggestion;

import display.density.DensityDrawables;
import app.notify.FeatureFlags;
import app.suggest.store.DataStore;
import app.suggest.store.SyncController;
import app.ui.suggestions.SectionedSuggestionAdapter;
import app.listmenu.SectionIndexView;
import app.util.DrawableFactory;

import java.util.ArrayList;

/**
 * Asks for confirmation before deleting suggestions that are linked to
 * grocery lists.
 */
public class DeleteSuggestionsDialog extends Dialog {
   /**
    * Kept so the OK handler can reach the suggestions screen, its adapter and the watch listener
    * after construction.
    */
   public MainActivity activity;
   
   public DeleteSuggestionsDialog(
   		Context context,
   		final ArrayList<Suggestion> suggestions
   ) {
      super(context);
      
      // The cast throws unless the context is a MainActivity.
      activity = (MainActivity) context;
      DensityDrawables res = activity.mainLayout.getRes();
      
      Typeface medium =
         Typeface.createFromAsset(
            activity.getAssets(),
            "fonts/Avenir_Next_Medium.ttf"
         );
      
      Typeface regular =
         Typeface.createFromAsset(
            activity.getAssets(),
            "fonts/Avenir_Next_Regular.ttf"
         );
      
      // An outside tap closes the dialog without deleting anything.
      this.setCanceledOnTouchOutside(true);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      
      // White drawable with rounded corners for Dialog.
      float radius = res.dpToPx(5);
      ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
         new float[] { radius, radius, radius, radius,
                       radius, radius, radius, radius,
                       radius }, null, null)
      );
      
      ((shape.getPaint())).setColor(0xFFFFFFFF);
      this.getWindow().setBackgroundDrawable(shape);
      // The window style is set before any content, together with the rounded white background
      // above.
      this.getWindow().getAttributes().windowAnimations = R.style.dialog_style;
      
      
      
      // Dialog is actually two separate views, the top one with title and
      // dialog text, and the bottom with options (buttons).
      LinearLayout mainView = new LinearLayout(context);
      mainView.setOrientation(LinearLayout.VERTICAL);
      mainView.setLayoutParams(new ViewGroup.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.MATCH_PARENT
      ));
      
      mainView.setFocusableInTouchMode(true);
      mainView.requestFocus();
      
      
      
      // TOP TEXT VIEW
      TextView titleTV = new TextView(activity);
      titleTV.setText(activity.getString(R.string.dialog_title_delete));
      res.setScaledTextSize(titleTV, 21);
      titleTV.setTextColor(0xFF49515B);
      titleTV.setGravity(Gravity.CENTER);
      titleTV.setTypeface(medium);
      
      // A fixed 50 dp title row, the same height as the title rows of the other dialogs in this
      // package.
      titleTV.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         res.dpToPx(50)
      ));
      
      mainView.addView(titleTV);
      
      View titleDivider = new View(getContext());
      titleDivider.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         res.dpToPx(1)
      ));
      DensityDrawables.setViewBackground(titleDivider, new ColorDrawable(0xFFBAC0C6));
      mainView.addView(titleDivider);
      
      
      
      // MESSAGE TEXT VIEW
      TextView messageTV = new TextView(getContext());
      
      SpannableString message = null;
      
      // With an empty suggestions list, message stays null and the text view shows nothing.
      if (suggestions.size() > 0){
         // The get(0) calls below require this lookup to return at least one list. Only that first
         // list is named, however many lists hold the suggestions.
         ArrayList<GroceryList> lists =
            DataStore.getInstance().listData.getListsForSuggestions(suggestions);
         
         int listColor = lists.get(0).getColor();
         int clr;
         
         // Maps the list's colour index 0 to 5 to a colour int; any other index gives 0. For
         // example, index 3 gives -26624, which becomes color='-26624' in the tag built below.
         switch (listColor) {
            case 0: clr = -9601652; break;
            case 1: clr = -11110404; break;
            case 2: clr = -14312668; break;
            case 3: clr = -26624; break;
            case 4: clr = -1762269; break;
            case 5: clr = -1499549; break;
            default: clr = 0; break;
         }
         
         // The int is written as signed decimal text into the font tag, with the list name between
         // the opening and closing tags.
         String coloredName = "<font color='" + clr + "'>" + lists.get(0).getName() + "</font>";
         
         // Exactly one suggestion picks the singular string, and two or more pick the plural. Both
         // strings take coloredName as a format argument, and Html.fromHtml turns the font tag
         // into styled text.
         if (suggestions.size() == 1){
            // One Suggestion
            message = new SpannableString(
               Html.fromHtml(activity.getString(R.string.delete_linked_suggestions_dialog_description_ones_onel, coloredName))
            );
         }
         else {
            // Many Suggestions
            message = new SpannableString(
               Html.fromHtml(activity.getString(R.string.delete_linked_suggestions_dialog_description_manys_onel, coloredName))
            );
         }
      }
      
      messageTV.setText(message);
      res.setScaledTextSize(messageTV, 18);
      messageTV.setTextColor(0xFF49515B);
      messageTV.setTypeface(regular);
      messageTV.setGravity(Gravity.CENTER);
      
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      );
      
      // The 20 dp margins on every side are the only space between the message and the dividers,
      // since the text view has no padding.
      params.setMargins(
         res.dpToPx(20),
         res.dpToPx(20),
         res.dpToPx(20),
         res.dpToPx(20)
      );
      
      messageTV.setLayoutParams(params);
      
      mainView.addView(messageTV);
      
      View messageDivider = new View(getContext());
      // A raw 1-pixel height, while the title divider uses dpToPx(1).
      messageDivider.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         1
      ));
      DensityDrawables.setViewBackground(messageDivider, new ColorDrawable(0xFFBAC0C6));
      mainView.addView(messageDivider);
      
      
      
      // Buttons view.
      LinearLayout buttonsView = new LinearLayout(activity);
      buttonsView.setOrientation(LinearLayout.HORIZONTAL);
      buttonsView.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      ));
      
      // BUTTON #1
      float corners [] = new float [] {
         0.0f, 0.0f, // top-left
         0.0f, 0.0f, // top-right
         0.0f, 0.0f, // bot-right
         radius, radius // bot-left
      };
      
      // Only the bottom-left corner is rounded, so the left button's fill follows the window's
      // lower-left curve.
      GradientDrawable button1NormalDraw =
         DrawableFactory.createGradient(corners, 0xFFEBEBEB);
      
      GradientDrawable button1PressDraw =
         DrawableFactory.createGradient(corners, 0x1E6A7D8E);
      
      StateListDrawable button1StateBG = new StateListDrawable();
      
      // The pressed entry must come before the empty state set, because StateListDrawable takes
      // the first match and the empty set matches every state.
      button1StateBG.addState(
         new int [] { android.R.attr.state_pressed },
         button1PressDraw
      );
      
      button1StateBG.addState(new int [0], button1NormalDraw);
      
      // 'OK'/'Confirm' text view box.
      TextView confirmTV = new TextView(getContext());
      confirmTV.setText(activity.getString(android.R.string.ok));
      res.setScaledTextSize(confirmTV, 20);
      DensityDrawables.setViewBackground(confirmTV, button1StateBG);
      confirmTV.setTextColor(0xFF49515B);
      confirmTV.setGravity(Gravity.CENTER);
      confirmTV.setPadding(0, res.dpToPx(10), 0, res.dpToPx(10));
      
      LinearLayout.LayoutParams confirmParams =
         DrawableFactory.createTextParams(
            confirmTV, medium,
            0, ViewGroup.LayoutParams.WRAP_CONTENT
         );
      
      // Equal 0.5 weights split the row's free width evenly between OK and Cancel.
      confirmParams.weight = 0.5f;
      confirmTV.setLayoutParams(confirmParams);
      
      confirmTV.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View arg0) {
            // Each affected list is held once here. The contains check stops a list that holds
            // several of the deleted suggestions from being added again.
            ArrayList<GroceryList> lists = new ArrayList<GroceryList>();
            boolean doSync = false;
            
            // Example: deleting A and B, where A is in synced list L1 and in L2 and B is in L2,
            // leaves lists as [L1, L2] with doSync true because of L1.
            for (Suggestion suggestion : suggestions){
               // Collect every list that contains this suggestion.
               for (GroceryList list : DataStore.getInstance().listData.getLists()){
                  // A list counts when findActiveItemBySuggestionId returns an item for this
                  // suggestion's local id.
                  if (list.findActiveItemBySuggestionId(suggestion.getLocalId()) != null){
                     if (!lists.contains(list)){
                        lists.add(list);
                     }
                     
                     // One synced list is enough to set doSync for the whole batch.
                     if (list.isSynced()){
                        doSync = true;
                     }
                  }
               }
               
               // Removal happens after that suggestion's lists are scanned, so findActiveItemBySuggestionId
               // still sees it.
               activity.suggestionsScreen.adapter.removeSuggestion(suggestion);
            }
            
            // At most one sync request is made, after the loop, however many synced lists were
            // found.
            if (doSync){
               SyncController.getInstance().syncWhenOnline(activity);
            }
            
            // Watch updates go out only when the flag reports a connected watch, one call per
            // collected list.
            if (FeatureFlags.watchConnected && lists.size() > 0){
               for (GroceryList list : lists){
                  activity.watchListener.sendListUpdate(list, false, true);
               }
            }
            
            // Rebuild the adapter data and update the section index.
            SectionedSuggestionAdapter ssa = activity.suggestionsScreen.adapter;
            // Section letters are rebuilt first and then the rows. The index view reads
            // ssa.sectionLetters only after both have run.
            ssa.buildSectionLetters();
            ssa.buildListItems();
            // The index view is reached through the adapter's own activity reference, not this
            // dialog's activity field.
            SectionIndexView section = ssa.activity.suggestionsScreen.indexView;
            
            section.letters = ssa.sectionLetters;
            section.invalidate();
            
            // The rows above are rebuilt from the adapter, which still holds the removed
            // suggestions; resetView ends the selection and reloads the rows from the store, as
            // the edit bar does after deleting unlinked ones.
            activity.suggestionsScreen.resetView();
            // Dismissed only after every update above, so an exception in any of them leaves the
            // dialog open.
            DeleteSuggestionsDialog.this.dismiss();
         }
      });
      
      buttonsView.addView(confirmTV);
      
      
      
      // Vertical divider between the buttons.
      View divider = new View(getContext());
      
      // One raw pixel wide and as tall as the button row.
      divider.setLayoutParams(new LinearLayout.LayoutParams(
         1,
         ViewGroup.LayoutParams.MATCH_PARENT
      ));
      DensityDrawables.setViewBackground(divider, new ColorDrawable(0xFFBAC0C6));
      
      buttonsView.addView(divider);
      
      
      
      // BUTTON #2
      corners = new float [] {
         0.0f, 0.0f, // top-left
         0.0f, 0.0f, // top-right
         radius, radius, // bot-right
         0.0f, 0.0f // bot-left
      };
      
      GradientDrawable button2NormalDraw =
         DrawableFactory.createGradient(corners, 0xFFEBEBEB);
      
      GradientDrawable button2PressDraw =
         DrawableFactory.createGradient(corners, 0x1E6A7D8E);
      
      StateListDrawable button2StateBG = new StateListDrawable();
      
      button2StateBG.addState(
         new int [] { android.R.attr.state_pressed },
         button2PressDraw
      );
      
      button2StateBG.addState(new int [0], button2NormalDraw);
      
      TextView declineTV = new TextView(getContext());
      declineTV.setText(activity.getString(android.R.string.cancel));
      res.setScaledTextSize(declineTV, 20);
      DensityDrawables.setViewBackground(declineTV, button2StateBG);
      declineTV.setTextColor(0xFF49515B);
      declineTV.setGravity(Gravity.CENTER);
      declineTV.setPadding(0, res.dpToPx(10), 0, res.dpToPx(10));
      
      LinearLayout.LayoutParams declineParams =
         DrawableFactory.createTextParams(
            declineTV, medium,
            0, ViewGroup.LayoutParams.WRAP_CONTENT
         );
      
      declineParams.weight = 0.5f;
      declineTV.setLayoutParams(declineParams);
      
      declineTV.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View arg0) {
            // Cancel changes nothing; the suggestions, the adapter and the lists stay as they
            // were.
            DeleteSuggestionsDialog.this.dismiss();
         }
      });
      
      buttonsView.addView(declineTV);
      
      
   	
      mainView.addView(buttonsView);
      
      // The layout has to be installed here, after requestWindowFeature, or the window feature
      // request would be rejected.
      this.setContentView(mainView);
   }
}
