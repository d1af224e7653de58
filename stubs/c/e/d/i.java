// Stands in for Firebase's FirebaseApp (shortened name c.e.d.i): the default app.
package c.e.d;

public class i {
    private static final i DEFAULT = new i();

    /** getInstance */
    public static i b() {
        return DEFAULT;
    }
}
