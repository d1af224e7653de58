// Stands in for Play services Tasks TaskCompletionSource (shortened name c.e.b.c.m.h): completes its task a.
package c.e.b.c.m;

public class h<TResult> {
    public final g<TResult> a = new g<>();

    public void setResult(TResult result) {
        a.complete(result, null);
    }

    public void setException(Exception exception) {
        a.complete(null, exception);
    }
}
