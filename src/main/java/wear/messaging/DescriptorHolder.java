/*
 * Parcelable pair of an int version and an optional ParcelFileDescriptor, written as fields 2 and
 * 3 inside one object header and read back by DescriptorHolderCreator. The descriptor may be null,
 * which matches the annotation and the creator's null default.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;

import javax.annotation.Nullable;

public final class DescriptorHolder extends SafeParcelableBase {
    public static final Parcelable.Creator<DescriptorHolder> CREATOR = new DescriptorHolderCreator();
    public final int version;
    @Nullable
    public final ParcelFileDescriptor descriptor;

    public DescriptorHolder(int version, ParcelFileDescriptor descriptor) {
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
        // The caller's flags are passed through, so the descriptor is written with the same write
        // flags as the holder.
        ParcelUtils.writeParcelable(out, 3, this.descriptor, flags, false);
        ParcelUtils.finishObjectHeader(out, header);
    }
}
