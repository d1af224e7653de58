/*
 * A Handler that keeps its listener through a weak reference and passes each message, with
 * messageArg, to it; once the listener is collected, messages are dropped.
 */
package display.density;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler
{

 	public WeakReference<MessageListener> listenerRef;
 	
	public WeakMessageHandler(Looper looper, MessageListener listener) 
	{
		super(looper);
		listenerRef = new WeakReference<MessageListener>(listener);
	}
	
	/**
	 * Binds to the calling thread's Looper, as Handler's no-argument constructor does.
	 */
	public WeakMessageHandler(MessageListener listener)
	{
		listenerRef = new WeakReference<MessageListener>(listener);
	}
	
    public int messageArg = 0;
 	
 	@Override
    public void handleMessage(Message msg) 
	{
		MessageListener listener = listenerRef.get();
		if (listener != null) listener.onMessage(msg, messageArg);
    }

	public interface MessageListener
	{
		void onMessage(Message msg, int arg);
	}
 	
 }
