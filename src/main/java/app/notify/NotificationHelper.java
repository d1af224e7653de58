/*
 * Turns an incoming push bundle into one system notification. The preferences are reloaded first,
 * and the method returns early if notifications are off. If list data is not loaded yet, it starts
 * the load and keeps the context and bundle in fields instead of posting. Otherwise it needs a
 * synced list and a "message" key, reads a remote list id from "sl" for three message types, and
 * picks the text from the named list. It then posts a notification that opens MainActivity,
 * carrying the list id when one was found, and adds a watch action on newer SDKs.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.suggest.store.DataStore;

import com.drabevik.kaiju.MainActivity;
import com.drabevik.kaiju.R;
import com.drabevik.kaiju.data.GroceryList;

import display.density.AndroidSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and displays list-change notifications.
 */
public class NotificationHelper {   
  /**
   * Created lazily on the first getInstance call.
   */
  public static NotificationHelper instance;
  public Context context = null;
  /**
   * Holds a request that arrived before list data was loaded. Any call that gets past the loading
   * check clears it.
   */
  public Bundle pendingBundle = null;
  
  public static NotificationHelper getInstance() {
    if (instance == null) {
      instance = new NotificationHelper();
    }
    return instance;
  }
  
  public void showPushNotification(Context context, Bundle bundle) {
    
    // see if notifications are enabled or not
    PreferenceStore.loadPreferences(context);
    
    // loadPreferences above has just refreshed this flag from storage, so a change the user made
    // to the setting takes effect on the next push.
    if (PreferenceStore.notificationsEnabled == false) {
      // if no, return
      return;
    }
    
    if (DataStore.getInstance().listData == null) {
      // if the lists aren't loaded, load them and store these
      
      // values for later
      DataStore.getInstance().loadListData(context);
      
      this.context = context;
      this.pendingBundle = bundle;
      
      return;
    }
    
    // Cleared before the remaining checks, so a stored request is dropped even when nothing is
    // posted.
    this.context = null;
    this.pendingBundle = null;

    // A push without a message, such as "content-available", posts no notification.
    if (DataStore.getInstance().listData.hasSyncedList() && bundle.containsKey("message")) {
      String type = bundle.getString("message");
      int listID = -1;
      
      // Only these three types read "sl". On a JSON error listID stays -1, no list is found, and
      // the fallback text is used.
      if (type.equals("push_single_list_message") || type.equals("push_delete_list_message") || type.equals("push_attach_list_message")) {
        JSONArray lists = null;
        try {
          // "sl" is parsed as a JSON array and only the first object's "lID" is read. For example,
          // [{"lID":42}] gives listID 42.
          lists = new JSONArray(bundle.getString("sl"));
          JSONObject object = lists.getJSONObject(0);
          listID = object.getInt("lID");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      
      String title = context.getString(R.string.app_name);
      // A message type not handled below leaves the text empty, and a notification is still
      // posted.
      String message = "";
      if (type.equals("push_single_list_message")) {
        
        GroceryList list = DataStore.getInstance().listData.getListByRemoteId(listID);
        if (list != null) {
          message = context.getString(R.string.push_single_list_message, list.getName());
        } else {
          // TODO: don't hard code
          message = "One of your lists has changed";
        }
      }
      
      if (type.equals("push_multiple_lists_message")) {
        message = context.getString(R.string.push_multiple_lists_message);
      }
      
      if (type.equals("push_delete_list_message")) {
          GroceryList list = DataStore.getInstance().listData.getListByRemoteId(listID);
          if (list != null) {
            message = context.getString(R.string.push_delete_list_message, list.getName());
          } else {
            // TODO: don't hard code
            message = "Someone has unlinked from one of your lists";
          }
        }
      
      if (type.equals("push_attach_list_message")) {
        GroceryList list = DataStore.getInstance().listData.getListByRemoteId(listID);
        if (list != null) {
          message = context.getString(R.string.push_attach_list_message, list.getName());
        } else {
          // TODO: don't hard code
          message = "Someone has attached to one of your lists";
        }
      }
      
      Intent intent = new Intent(context, MainActivity.class);
      // Without a parsed id, the intent carries no extra and the activity opens with no list
      // target.
      if (listID != -1) {
        intent.putExtra("notificationListID", listID);
      }
      
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        
        // Creating a channel again with the same id does not add a duplicate channel.
        NotificationChannel notificationChannel = new NotificationChannel("MyGrocery", "MyGrocery", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
        
      }
      
      TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
      taskStackBuilder.addNextIntent(intent);
      // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a tap
      // carries the latest push's list id.
      PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
      
      Notification notification = null;
      
      try {
          
        Intent conditionalIntent = new Intent();
        // This broadcast is limited to the app's own package and backs the "Open on watch" action
        // below.
        conditionalIntent.setAction("com.drabevik.kaiju.WEAR_LAUNCH_ACTION");
        conditionalIntent.setPackage(context.getPackageName());
        
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "MyGrocery");
        notificationBuilder.setSmallIcon(R.drawable.mygrocery_notification_small);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setTicker(message);
        // Every default: sound, vibration and lights.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);
        // Because the id is fixed, a newer push updates a notification that is still showing, and
        // setOnlyAlertOnce keeps that update silent.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setColor(Color.parseColor("#4b9e16"));
        notificationBuilder.setContentIntent(pendingIntent);



        // The wearable action is added only on SDK level 20 or higher.
        if (AndroidSdk.getSdkInt() >= 20) {
          
          PendingIntent conditionalPendingIntent = PendingIntent.getBroadcast(context, 0, conditionalIntent, PendingIntent.FLAG_IMMUTABLE);
          
          IconCompat actionIcon = IconCompat.createWithResource(null, "", R.drawable.mygrocery_notification_small);
          NotificationCompat.Action openOnWatch = new NotificationCompat.Action(actionIcon, "Open on watch", conditionalPendingIntent);
          NotificationCompat.WearableExtender watchExtender = new NotificationCompat.WearableExtender();
          watchExtender.addAction(openOnWatch);
          notificationBuilder.extend(watchExtender);
        }

        // If any builder step throws, notification stays null.
        notification = notificationBuilder.build();
        
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      // use a static identifier so there is never a new notification; none is posted if building threw
      if (notification != null)
        notificationManager.notify(5, notification);
    }
  }
}
