/*
 * Listener that carries a non-null array of IntentFilters, an optional action and a ListenerSlot
 * assigned from outside. Only registerCallback does any forwarding: it wraps the payload in a
 * ChannelEventAdapter and dispatches it to the slot when one is set. onDataHolder closes what it
 * receives, and the remaining callbacks ignore their input. release cuts the slot off from its
 * target and then drops the reference.
 */
package wear.messaging;

import android.content.IntentFilter;

import com.google.android.gms.common.data.DataHolder;

import common.api.internal.ListenerSlot;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public final class IntentFilterListener extends ListenerStub {
    public final IntentFilter[] filters;
    @Nullable
    public final String action;
    /**
     * While this is null, registerCallback drops the payload.
     */
    public ListenerSlot listener;

    public IntentFilterListener(IntentFilter[] filters, @Nullable String action) {
        Objects.requireNonNull(filters, "null reference");
        this.filters = filters;
        this.action = action;
    }

    public final void release() {
        clearListener(null);
        // The slot's target is cleared before the reference is dropped, so a slot that is still
        // held elsewhere also stops reaching its old target.
        clearListener(this.listener);
        this.listener = null;
        clearListener(null);
        clearListener(null);
        clearListener(null);
    }

    @Override
    public final void onDataHolder(DataHolder dataHolder) {
        // The holder is closed even though none of its data is read.
        dataHolder.close();
    }

    @Override
    public final void onNodeEvent(Node node) {
    }

    @Override
    public final void onChannelInfo(ChannelInfoParcel channelInfoParcel) {
    }

    @Override
    public final void onCapabilityInfo(CapabilityInfo capabilityInfo) {
    }

    @Override
    public final void onPeerEvent(Node node) {
    }

    @Override
    public final void onNodeList(List list) {
    }

    @Override
    public final void onNotice(WearNotice notice) {
    }

    @Override
    public final void onUpdate(WearUpdate update) {
    }

    /**
     * Does nothing when passed null, so callers need not check first.
     */
    public static void clearListener(ListenerSlot listener) {
        if (listener != null) {
            listener.target = null;
        }
    }

    @Override
    public final void registerCallback(EventPayload result) {
        ListenerSlot listener = this.listener;
        if (listener != null) {
            listener.dispatch(new ChannelEventAdapter(result));
        }
    }

    @Override
    public final void onRpcRequest(EventPayload result, RpcResponseCallbackProxy callback) {
    }
}
