/*
 * Immutable value that pairs a capability name with a list of entries and travels across a Parcel.
 * The name and list go out as fields 2 and 3. CapabilityInfoCreator reads them back using the same
 * numbers and passes them to the constructor, whose null checks reject a parcel that lacks either
 * field. equals and hashCode compare both fields by value.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;

import java.util.List;
import java.util.Objects;

public final class CapabilityInfo extends SafeParcelableBase {
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new CapabilityInfoCreator();
    public final String name;
    /**
     * Raw list; CapabilityInfoCreator fills it through Node.CREATOR, and writeToParcel sends it
     * back out as a typed list.
     */
    public final List capabilities;

    public CapabilityInfo(String name, List capabilities) {
        this.name = name;
        this.capabilities = capabilities;
        // The checks run after the fields are assigned, but a throw still keeps the instance from
        // being returned, so no object with a null name or list is handed out.
        Objects.requireNonNull(name, "null reference");
        Objects.requireNonNull(capabilities, "null reference");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && CapabilityInfo.class == other.getClass()) {
            CapabilityInfo capabilityInfo = (CapabilityInfo) other;
            String name = this.name;
            if (name != null ? !name.equals(capabilityInfo.name) : capabilityInfo.name != null) {
                return false;
            }
            List capabilities = this.capabilities;
            List otherCapabilities = capabilityInfo.capabilities;
            if (capabilities != null ? !capabilities.equals(otherCapabilities) : otherCapabilities != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        List capabilities = this.capabilities;
        int hashCode = name != null ? name.hashCode() : 0;
        // The result is 31*(31+h(name)) + h(list); with a name hash of 1 and a list hash of 1 this
        // gives 32*31+1 = 993.
        int base = hashCode + 31;
        int listHash = capabilities != null ? capabilities.hashCode() : 0;
        return (base * 31) + listHash;
    }

    @Override
    public final String toString() {
        String name = this.name;
        String capabilitiesText = String.valueOf(this.capabilities);
        // Capacity 18 covers the fixed text: 15 chars for "CapabilityInfo{", 2 for ", " and 1 for
        // "}". A name "ab" and a list "[]" therefore fill exactly 22 chars.
        StringBuilder sb = new StringBuilder(name.length() + 18 + capabilitiesText.length());
        sb.append("CapabilityInfo{");
        sb.append(name);
        sb.append(", ");
        sb.append(capabilitiesText);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = ParcelUtils.beginObjectHeader(out, 20293);
        ParcelUtils.writeString(out, 2, this.name, false);
        ParcelUtils.writeTypedList(out, 3, this.capabilities, false);
        ParcelUtils.finishObjectHeader(out, header);
    }
}
