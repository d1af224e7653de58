// Stands in for Play services Wearable MessageEvent (shortened name c.e.b.c.n.f_2).
package c.e.b.c.n;

public interface f_2 {
}
