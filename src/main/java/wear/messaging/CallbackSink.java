/*
 * Forwards channel lifecycle events to a listener that is reached through the wrapped callback.
 * Each of the four event methods first checks that the channel is non-null. It then casts the
 * delegate to ChannelCallbackHolder and calls the matching handle method on that holder's listener
 * field. Equality and hashing follow the delegate alone, so two sinks built around equal callbacks
 * compare equal and hash alike.
 */
package wear.messaging;

import support.ParcelUtils;
import wear.ChannelCallbackHolder;
import wear.ChannelEventCallback;
import wear.ChannelEventListener;
import wear.ChannelHandle;

public final class CallbackSink implements ChannelEventListener {
    /**
     * At run time this must be a ChannelCallbackHolder, because every event method casts it; any
     * other ChannelEventCallback makes an event fail with ClassCastException.
     */
    public final ChannelEventCallback delegate;

    public CallbackSink(ChannelEventCallback callbackSink) {
        this.delegate = callbackSink;
    }

    @Override
    public final void onOpened(ChannelHandle channel) {
        ChannelEventCallback callbackSink = this.delegate;
        // The channel is only checked here and is never passed on; the listener learns which event
        // happened but not on which channel.
        ParcelUtils.checkNotNull(channel);
        ((ChannelCallbackHolder) callbackSink).listener.handleOpened();
    }

    @Override
    public final void onClosed(ChannelHandle channel, int dataItemCount, int totalDataItems) {
        // Neither count is forwarded, so the listener only learns that the channel closed.
        ChannelEventCallback callbackSink = this.delegate;
        ParcelUtils.checkNotNull(channel);
        ((ChannelCallbackHolder) callbackSink).listener.handleClosed();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CallbackSink.class == obj.getClass()) {
            return this.delegate.equals(((CallbackSink) obj).delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final void onInputClosed(ChannelHandle channel, int iteratedDataItems, int totalDataItems) {
        // As in onClosed, iteratedDataItems and totalDataItems are dropped.
        ChannelEventCallback callbackSink = this.delegate;
        ParcelUtils.checkNotNull(channel);
        ((ChannelCallbackHolder) callbackSink).listener.handleInputClosed();
    }

    @Override
    public final void onOutputClosed(ChannelHandle channel, int iteratedDataItems, int totalDataItems) {
        ChannelEventCallback callbackSink = this.delegate;
        ParcelUtils.checkNotNull(channel);
        ((ChannelCallbackHolder) callbackSink).listener.handleOutputClosed();
    }
}
