/*
 * Value holding an icon url plus its width and height, sent as fields 1 to 3 of one object header.
 * Unlike the other parcels in this package, numbering starts at 1 here. equals and hashCode both
 * use all three fields, so they stay consistent with each other.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;

import java.util.Arrays;
import java.util.Locale;

public final class WebIconParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<WebIconParcelable> CREATOR = new WebIconCreator();
    public final String url;
    public final int width;
    public final int height;

    public WebIconParcelable(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal;
        if (this == obj) {
            return true;
        }
        if (obj != null && WebIconParcelable.class == obj.getClass()) {
            WebIconParcelable webIconParcelable = (WebIconParcelable) obj;
            String url = this.url;
            String otherUrl = webIconParcelable.url;
            // The sizes are compared first, so the string comparison runs only when both sizes
            // match; two null urls count as equal.
            if (this.width == webIconParcelable.width && this.height == webIconParcelable.height && (url == otherUrl || (url != null && url.equals(otherUrl)))) {
                equal = true;
                return equal;
            }
        }
        equal = false;
        return equal;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode combines the url hash (0 when null) with the boxed width and height
        // using the usual 31-based formula.
        return Arrays.hashCode(new Object[]{this.url, Integer.valueOf(this.width), Integer.valueOf(this.height)});
    }

    @Override
    public final String toString() {
        // Locale.US keeps %d in plain ASCII digits; a 48 by 32 icon prints as
        // WebIconParcelable{48x32 - <url>}.
        return String.format(Locale.US, "WebIconParcelable{%dx%d - %s}", new Object[]{Integer.valueOf(this.width), Integer.valueOf(this.height), this.url});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        String url = this.url;
        int header = ParcelUtils.beginObjectHeader(out, 20293);
        ParcelUtils.writeString(out, 1, url, false);
        // headers of fields 2 and 3, each a 4-byte int
        out.writeInt(262146);
        out.writeInt(this.width);
        // The same header pattern as for field 2, here numbering field 3 for the height.
        out.writeInt(262147);
        out.writeInt(this.height);
        ParcelUtils.finishObjectHeader(out, header);
    }
}
