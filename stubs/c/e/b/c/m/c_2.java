// Stands in for Play services Tasks OnCompleteListener (shortened name c.e.b.c.m.c_2).
package c.e.b.c.m;

public interface c_2<TResult> {
    void a(g<TResult> task);
}
