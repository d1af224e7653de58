// Stand-in for Play Core's OnCompleteListener.
package c.e.b.d.a.g;

public interface a_2 {
    void a(p task);
}
