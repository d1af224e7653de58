// Stands in for Google Play services ConnectionResult (shortened name c.e.b.c.f.b_2), handed to connection-failed listeners.
package c.e.b.c.f;

public class b_2 {
}
