// Stands in for Google Play services PendingResult (shortened name c.e.b.c.f.j.e): holds a result that is already there.
package c.e.b.c.f.j;

public final class e<R> {
    private final R result;

    public e(R result) {
        this.result = result;
    }

    /** await() */
    public R b() {
        return result;
    }
}
