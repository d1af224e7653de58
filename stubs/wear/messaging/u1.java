// Stands in for Play services Wearable MessageEventParcelable (shortened name wear.messaging.u1): path d, data f, source node id g.
package wear.messaging;

import com.google.android.gms.wearable.MessageEvent;

public class u1 implements MessageEvent {
    public final String g;
    public final String d;
    public final byte[] f;

    public u1(String sourceNodeId, String path, byte[] data) {
        this.g = sourceNodeId;
        this.d = path;
        this.f = data;
    }
}
