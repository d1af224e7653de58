/*
 * Parcelable pair of an int version and an optional ParcelFileDescriptor, with the same field
 * layout as DescriptorHolder: version in field 2 and descriptor in field 3, inside one object
 * header. DescriptorParcelCreator reads the fields back, and the descriptor may be null.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;

import javax.annotation.Nullable;

public final class DescriptorParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<DescriptorParcel> CREATOR = new DescriptorParcelCreator();
    public final int version;
    @Nullable
    public final ParcelFileDescriptor descriptor;

    public DescriptorParcel(int version, ParcelFileDescriptor descriptor) {
        this.version = version;
        this.descriptor = descriptor;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int version = this.version;
        int header = ParcelUtils.beginObjectHeader(out, 20293);
        // header of field 2, a 4-byte int
        out.writeInt(262146);
        out.writeInt(version);
        int mask = 7 | 3;
        // The caller's flags are passed through, so the descriptor is written with the same write
        // flags as this object.
        ParcelUtils.writeParcelable(out, 3, this.descriptor, flags, false);
        ParcelUtils.finishObjectHeader(out, header);
    }
}
