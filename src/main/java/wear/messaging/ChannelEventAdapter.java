/*
 * Wraps an EventPayload so that IntentFilterListener can pass it to ListenerSlot.dispatch as a
 * Notifier.
 */
package wear.messaging;

import common.api.internal.ListenerSlot;

public final class ChannelEventAdapter implements ListenerSlot.Notifier {
    public final EventPayload result;

    public ChannelEventAdapter(EventPayload result) {
        this.result = result;
    }
}
