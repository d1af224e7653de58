/*
 * Reads a NodeResult from a Parcel up to the end position taken from the object header. Field 2
 * gives an int code, field 3 a Node rebuilt through Node.CREATOR, and any other field is skipped.
 * Without field 3 the result holds a null node, and without field 2 the code is 0.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelUtils;

public final class NodeResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Node node = null;
        int end = ParcelUtils.validateObjectHeader(parcel);
        int code = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                code = ParcelUtils.readInt(parcel, readInt);
            } else if (c != 3) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                node = ParcelUtils.createParcelable(parcel, readInt, Node.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new NodeResult(code, node);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NodeResult[size];
    }
}
