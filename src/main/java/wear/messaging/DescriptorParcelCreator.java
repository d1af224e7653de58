/*
 * Reads a DescriptorParcel from a Parcel by walking field headers up to the end position taken
 * from the object header. Field 2 supplies the version, field 3 is rebuilt through
 * ParcelFileDescriptor.CREATOR, and other fields are skipped. A missing field leaves version 0 or
 * a null descriptor.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import support.ParcelUtils;

public final class DescriptorParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        int end = ParcelUtils.validateObjectHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            // The char cast leaves only the field number, the low 16 bits of the header.
            if (c == 2) {
                version = ParcelUtils.readInt(parcel, readInt);
            } else if (c != 3) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                parcelFileDescriptor = ParcelUtils.createParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new DescriptorParcel(version, parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DescriptorParcel[size];
    }
}
