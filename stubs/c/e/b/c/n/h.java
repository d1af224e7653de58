// Stands in for Play services Wearable NodeApi (shortened name c.e.b.c.n.h) and its GetConnectedNodesResult (h.a_2).
package c.e.b.c.n;

import java.util.List;

public interface h {
    interface a_2 {
        /** getNodes */
        List<g> E();
    }
}
