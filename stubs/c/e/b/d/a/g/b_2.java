// Stand-in for Play Core's OnFailureListener.
package c.e.b.d.a.g;

public interface b_2 {
    void b(Exception exception);
}
