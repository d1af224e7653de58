/*
 * Rebuilds a Node from a Parcel by reading field headers up to the end position taken from the
 * object header. Field 2 is the id, 3 the name, 4 the hop count and 5 the nearby flag; any other
 * field is skipped. Missing fields keep null, null, 0 and false. The values are passed in the
 * constructor's order: id, name, hops, nearby.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelUtils;

public final class NodeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        int hops = 0;
        String nodeId = null;
        String name = null;
        boolean nearby = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                nodeId = ParcelUtils.createString(parcel, readInt);
            } else if (c == 3) {
                name = ParcelUtils.createString(parcel, readInt);
            } else if (c == 4) {
                hops = ParcelUtils.readInt(parcel, readInt);
            } else if (c != 5) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                nearby = ParcelUtils.readBoolean(parcel, readInt);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new Node(nodeId, name, hops, nearby);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Node[size];
    }
}
