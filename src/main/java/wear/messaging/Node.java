/*
 * Parcelable description of a peer: an id, a display name, a hop count and a nearby flag, written
 * as fields 2 to 5 and read back by NodeCreator. Identity is the id alone, because equals and
 * hashCode both use only nodeId. Two Nodes with the same id but different names, hops or flags are
 * therefore equal. getId exposes the same id through NodeIdentity.
 */
package wear.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import common.internal.safeparcel.SafeParcelableBase;
import support.ParcelUtils;
import text.format.util.StringBuilders;
import wear.NodeIdentity;

public final class Node extends SafeParcelableBase implements NodeIdentity {
    public static final Parcelable.Creator<Node> CREATOR = new NodeCreator();
    public final int hops;
    public final String name;
    public final boolean nearby;
    public final String nodeId;

    public Node(String nodeId, String name, int hops, boolean nearby) {
        this.nodeId = nodeId;
        this.name = name;
        this.hops = hops;
        this.nearby = nearby;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof Node)) {
            return false;
        }
        if (((Node) obj).nodeId.equals(this.nodeId)) {
            result = true;
        }
        return result;
    }

    @Override
    public final String getId() {
        return this.nodeId;
    }

    @Override
    public final int hashCode() {
        // Kept in line with equals, since both use only nodeId.
        return this.nodeId.hashCode();
    }

    @Override
    public final String toString() {
        String name = this.name;
        String nodeId = this.nodeId;
        int hops = this.hops;
        boolean nearby = this.nearby;
        StringBuilder builder = StringBuilders.builderOf("Node{", name, ", id=", nodeId, ", hops=");
        builder.append(hops);
        builder.append(", isNearby=");
        builder.append(nearby);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String nodeId = this.nodeId;
        int header = ParcelUtils.beginObjectHeader(parcel, 20293);
        int mask = 1 << 2;
        ParcelUtils.writeString(parcel, 2, nodeId, false);
        ParcelUtils.writeString(parcel, 3, this.name, false);
        // header of field 4, a 4-byte int
        parcel.writeInt(262148);
        parcel.writeInt(this.hops);
        // header of field 5, a 4-byte int holding the flag
        parcel.writeInt(262149);
        // The flag travels as an int, 1 or 0, which NodeCreator reads back as a boolean.
        parcel.writeInt(this.nearby ? 1 : 0);
        ParcelUtils.finishObjectHeader(parcel, header);
    }
}
