// Stand-in for Play Core's TaskCompletionSource (a = its task).
package c.e.b.d.a.g;

public class m<ResultT> {
    public final p<ResultT> a = new p<>();
}
