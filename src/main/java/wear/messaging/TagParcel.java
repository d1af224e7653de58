/*
 * Parcelable pair of an int version and a string tag, written as fields 2 and 3 inside one object
 * header. TagParcelCreator reads them back by the same numbers.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;

public final class TagParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<TagParcel> CREATOR = new TagParcelCreator();
    public final int version;
    public final String tag;

    public TagParcel(int version, String tag) {
        this.version = version;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int version = this.version;
        String tag = this.tag;
        int header = ParcelUtils.beginObjectHeader(out, 20293);
        // header of field 2, a 4-byte int
        out.writeInt(262146);
        out.writeInt(version);
        // The tag is written as field 3, the number TagParcelCreator maps to the tag.
        ParcelUtils.writeString(out, 3, tag, false);
        ParcelUtils.finishObjectHeader(out, header);
    }
}
