// Stands in for Google Play services Preconditions (shortened name c.e.b.c.f.l.m): the not-null checks.
package c.e.b.c.f.l;

public class m {
    public static <T> T j(T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }

    public static <T> T Q(T reference, Object errorMessage) {
        return j(reference, errorMessage);
    }
}
