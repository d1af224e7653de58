// Stands in for Play services Wearable NodeApi implementation (shortened name wear.messaging.z1): the connected nodes are the ones a caller added.
package wear.messaging;

import c.e.b.c.f.j.c_2;
import c.e.b.c.f.j.e;
import c.e.b.c.n.g;
import c.e.b.c.n.h;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class z1 implements h {
    /** The connected nodes; none until a caller adds one. */
    public static final List<g> nodes = new CopyOnWriteArrayList<>();

    public static void addNode(final String id) {
        nodes.add(() -> id);
    }

    /** getConnectedNodes */
    public e<h.a_2> a(c_2 client) {
        final List<g> connected = new ArrayList<>(nodes);
        return new e<>(() -> connected);
    }
}
