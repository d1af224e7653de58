/*
 * Reads a ConfigParcel from a Parcel until the end position taken from the object header. Field 2
 * fills the version, field 3 builds the nested ConfigEntry through its CREATOR, and any other
 * field is skipped. A missing field keeps its default: version 0 or a null entry.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelUtils;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ConfigEntry config = null;
        int end = ParcelUtils.validateObjectHeader(parcel);
        int version = 0;
        int mask = 5 << 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                // Only the low 16 bits of readInt name the field; the full header is passed on so
                // the reader can use the rest.
                version = ParcelUtils.readInt(parcel, readInt);
            } else if (c != 3) {
                ParcelUtils.skipUnknownField(parcel, readInt);
            } else {
                config = ParcelUtils.createParcelable(parcel, readInt, ConfigEntry.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new ConfigParcel(version, config);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
