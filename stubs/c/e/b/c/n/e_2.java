// Stands in for Play services Wearable MessageApi (shortened name c.e.b.c.n.e_2) and its MessageListener (e_2.a_2).
package c.e.b.c.n;

public interface e_2 {
    interface a_2 {
        /** onMessageReceived */
        void g(f_2 messageEvent);
    }
}
