package app.notify;

import android.os.Message;

import app.suggest.store.SyncController;

import com.drabevik.kaiju.MainActivity;

import display.density.WeakMessageHandler;

/**
 * Schedules a delayed sync through a message handler.
 */
public class TimedHandler implements WeakMessageHandler.MessageListener {
  public MainActivity activity;
  public WeakMessageHandler handler;
  
  /**
   * The handler is given this object as its listener, so onMessage runs when the delayed message
   * arrives.
   */
  public TimedHandler(MainActivity activity) {
    this.activity = activity;
    this.handler = new WeakMessageHandler(this);
  }
  
  // Schedules a delayed message, replacing any pending one.
  public void scheduleDelayedMessage() {
    Message msg = handler.obtainMessage();
    // What code 1 is also the key passed to removeMessages, so only one sync request is ever
    // queued.
    msg.what = 1;
    // Remove any pending messages, then schedule the new one
    handler.removeMessages(msg.what);
    // The delay is 3000 ms, so repeated calls within that window push the sync back each time.
    handler.sendMessageDelayed(msg, 3000);
  }
  
  @Override
  public void onMessage(Message msg, int arg) {
    // Runs when the delayed message arrives; the message contents are ignored.
    SyncController.getInstance().syncWhenOnline(activity);
  }
}
