/*
 * Rebuilds a CapabilityInfo from a Parcel by reading field headers until the end position returned
 * for the object header. Field 2 becomes the name, field 3 becomes a typed list built with
 * Node.CREATOR, and every other field is handed to skipUnknownField.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelUtils;

import java.util.ArrayList;

public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String name = null;
        ArrayList arrayList = null;
        int end = ParcelUtils.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header, which hold the field number;
            // for example, 262146 yields 2.
            char c = (char) readInt;
            if (c == 2) {
                name = ParcelUtils.createString(parcel, readInt);
            } else if (c != 3) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                arrayList = ParcelUtils.createTypedList(parcel, readInt, Node.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        // If either field was missing, the CapabilityInfo constructor throws on the null.
        return new CapabilityInfo(name, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CapabilityInfo[size];
    }
}
