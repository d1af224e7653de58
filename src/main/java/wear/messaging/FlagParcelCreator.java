/*
 * Reads a FlagParcel from a Parcel up to the end position taken from the object header. Field 2
 * gives an int code, field 3 gives a boolean, and other fields are skipped. Absent fields keep 0
 * and false, and both values go to the FlagParcel constructor in that order.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelUtils;

public final class FlagParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        int code = 0;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                code = ParcelUtils.readInt(parcel, readInt);
            } else if (c != 3) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                flag = ParcelUtils.readBoolean(parcel, readInt);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new FlagParcel(code, flag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FlagParcel[size];
    }
}
