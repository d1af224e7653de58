/*
 * Reads a TagParcel from a Parcel up to the end position taken from the object header. Field 2
 * gives the version, field 3 the tag, and other fields are skipped. The nested checks map the same
 * field numbers as the other creators. Missing fields keep 0 and null.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelUtils;

public final class TagParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        int version = 0;
        String tag = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c != 2) {
                if (c != 3) {
                    ParcelUtils.skipUnknownField(parcel, readInt);
                } else {
                    tag = ParcelUtils.createString(parcel, readInt);
                }
            } else {
                version = ParcelUtils.readInt(parcel, readInt);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new TagParcel(version, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TagParcel[size];
    }
}
