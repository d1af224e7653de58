/*
 * Implements each of CallbackBase's three result callbacks by throwing
 * UnsupportedOperationException, so a subclass overrides only the results it expects and any other
 * result fails at once.
 */
package wear.messaging;

import com.google.android.gms.common.api.Status;

public class CallbackStub extends CallbackBase {
    @Override
    public void onChannelEvent(ChannelEventData channelEventParcelable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatusResult(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataResult(DataResult data) {
        throw new UnsupportedOperationException();
    }
}
