// Stands in for Play services Wearable MessageEvent, older build (shortened name c.c.a.a.g.f).
package c.c.a.a.g;

public interface f {
}
