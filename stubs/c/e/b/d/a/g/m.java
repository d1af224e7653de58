// Stand-in for Play Core's internal task completion source (a = its task), the one side that completes a Task.
package c.e.b.d.a.g;

public class m<ResultT> {
    public final p<ResultT> a = new p<>();
}
