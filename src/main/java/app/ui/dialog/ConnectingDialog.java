/*
 * Shows a progress dialog with no buttons while a sync task works: a globe icon, a description
 * string and an indeterminate spinner stacked in a white window with rounded corners. The user can
 * close it with a tap outside or with back, and code can close it with dismiss. Every close route
 * ends in the dismiss listener. By default that listener sets the cancelled flag on the
 * SyncController's current task where the task type allows it, then clears the controller's thread
 * and pending list. The public stopOnDismiss field lets a caller close the dialog without touching
 * that shared sync state.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;

import display.density.DensityDrawables;
import app.suggest.store.SyncController;
import app.suggest.CreateListTask;
import app.suggest.RegisterDeviceTask;

public class ConnectingDialog extends Dialog {
   /**
    * Read when the dialog is dismissed, not when it is built. A caller that closes the dialog and
    * wants the sync state kept must set this to false before calling dismiss.
    */
   public boolean stopOnDismiss = true;
   
   public ConnectingDialog(
   		Context context
   ) {
      super(context);
      
      // The cast throws unless the context is a MainActivity, whose mainLayout supplies the sizing
      // helper.
      MainActivity activity = (MainActivity) context;
      DensityDrawables res = activity.mainLayout.getRes();
      
      // An outside tap counts as a dismissal, so it also runs the listener below and can stop the
      // sync.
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
      this.getWindow().getAttributes().windowAnimations = R.style.dialog_style;
      
      
      
      // Vertical layout: globe icon, description and progress indicator.
      LinearLayout mainView = new LinearLayout(context);
      mainView.setOrientation(LinearLayout.VERTICAL);
      mainView.setLayoutParams(new ViewGroup.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.MATCH_PARENT
      ));
      
      mainView.setFocusableInTouchMode(true);
      mainView.requestFocus();
      
      
      // Globe icon.
      View globeView = new View(activity);
      DensityDrawables.setViewBackground(
         globeView,
         res.getScaledDrawable(R.drawable.globe_big)
      );
      
      // The icon is fixed at 60 by 60 dp and centred, with 15 dp above and below; its image comes
      // from getScaledDrawable.
      LinearLayout.LayoutParams globeViewParams = new LinearLayout.LayoutParams(
         res.dpToPx(60), res.dpToPx(60)
      );
      
      globeViewParams.gravity = Gravity.CENTER_HORIZONTAL;
      globeViewParams.setMargins(0, res.dpToPx(15), 0, res.dpToPx(15));
      globeView.setLayoutParams(globeViewParams);
      
      mainView.addView(globeView);
      
      
      
      // DESCRIPTION TEXT VIEW
      TextView titleTV = new TextView(activity);
      titleTV.setText(activity.getString(R.string.connecting_to_server_description));
      res.setScaledTextSize(titleTV, 21);
      titleTV.setTextColor(0xFF49515B);
      titleTV.setGravity(Gravity.CENTER);
      titleTV.setTypeface(Typeface.createFromAsset(
         activity.getAssets(), "fonts/Avenir_Next_Medium.ttf"
      ));
      
      titleTV.setLayoutParams(new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      ));
      
      mainView.addView(titleTV);
      
      
      
      // PROGRESS INDICATOR
      ProgressBar bar = new ProgressBar(activity);
      // Indeterminate, so the bar animates without a progress value until the dialog closes.
      bar.setIndeterminate(true);
      
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.WRAP_CONTENT,
         ViewGroup.LayoutParams.WRAP_CONTENT
      );
      
      params.gravity = Gravity.CENTER_HORIZONTAL;
      
      params.setMargins(0, res.dpToPx(15), 0, res.dpToPx(15));
      bar.setLayoutParams(params);
      
      mainView.addView(bar);
      
      
      
      this.setContentView(mainView);
      
      // Cancels the running sync task when the dialog goes away.
      OnDismissListener onDismiss = new OnDismissListener() {
         @Override public void onDismiss(DialogInterface arg0) {
            // When stopOnDismiss is false, this whole block is skipped and SyncController keeps
            // both its task and its pending list.
            if (stopOnDismiss){
               SyncController sc = SyncController.getInstance();
               
               if (sc.syncThread != null){
                  // Only the task's cancelled field is set; nothing here interrupts or joins the
                  // thread.
                  if (sc.syncThread instanceof CreateListTask){
                     ((CreateListTask)sc.syncThread).cancelled = true;
                  }
                  
                  // A RegisterDeviceTask is flagged only when its sendListData is true; otherwise
                  // it is not flagged, though the controller still drops its reference below.
                  if (sc.syncThread instanceof RegisterDeviceTask){
                     if (((RegisterDeviceTask)sc.syncThread).sendListData){
                        ((RegisterDeviceTask)sc.syncThread).cancelled = true;
                     }
                  }
               }
               
               // These are cleared whatever the task type, even when the task was not flagged, so
               // the controller no longer holds the task or the list waiting to be sent.
               sc.syncThread = null;
               sc.pendingList = null;
            }
         }
      };
      
      setOnDismissListener(onDismiss);
   }
}
