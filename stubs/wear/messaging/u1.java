// Stands in for Play services Wearable MessageEventParcelable (shortened name wear.messaging.u1): path d, data f, source node id g.
package wear.messaging;

import c.e.b.c.n.f_2;

public class u1 implements f_2 {
    public final String g;
    public final String d;
    public final byte[] f;

    public u1(String sourceNodeId, String path, byte[] data) {
        this.g = sourceNodeId;
        this.d = path;
        this.f = data;
    }
}
