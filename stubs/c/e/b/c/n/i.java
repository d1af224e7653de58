// Stands in for Play services Wearable (shortened name c.e.b.c.n.i): its MessageApi, NodeApi and API entries.
package c.e.b.c.n;

import wear.messaging.t1;
import wear.messaging.z1;

public class i {
    /** MessageApi */
    public static final e_2 a = new t1();
    /** NodeApi */
    public static final h b = new z1();
    /** API, handed to GoogleApiClient.Builder.addApi */
    public static final Object c = new Object();
}
