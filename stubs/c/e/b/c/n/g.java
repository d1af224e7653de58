// Stands in for Play services Wearable Node (shortened name c.e.b.c.n.g).
package c.e.b.c.n;

public interface g {
    String getId();
}
