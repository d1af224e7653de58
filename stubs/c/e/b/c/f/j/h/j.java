// Stands in for Google Play services ListenerHolder (shortened name c.e.b.c.f.j.h.j): holds a registered listener.
package c.e.b.c.f.j.h;

public final class j<L> {
    public final L listener;

    public j(L listener) {
        this.listener = listener;
    }
}
