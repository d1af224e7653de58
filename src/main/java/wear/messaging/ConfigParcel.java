/*
 * Parcelable pair of an int version and a ConfigEntry, written as fields 2 and 3 inside one object
 * header. ConfigParcelCreator reads them back by the same numbers. The version header is written
 * directly, while the nested entry goes through writeParcelable.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;

public final class ConfigParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ConfigParcelCreator();
    public final int version;
    public final ConfigEntry config;

    public ConfigParcel(int version, ConfigEntry config) {
        this.version = version;
        this.config = config;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int version = this.version;
        int header = ParcelUtils.beginObjectHeader(out, 20293);
        // header of field 2, a 4-byte int
        out.writeInt(262146);
        out.writeInt(version);
        ConfigEntry config = this.config;
        int mask = 5 | 0;
        // The caller's flags are passed down, so the nested entry is written with the same flags
        // as this object.
        ParcelUtils.writeParcelable(out, 3, config, flags, false);
        ParcelUtils.finishObjectHeader(out, header);
    }
}
