// Stand-in for Mobile Ads' FullScreenContentCallback (two no-arg callbacks; b = onAdDismissedFullScreenContent).
package c.e.b.c.a;

public abstract class k {
    public void a() {
    }

    public void b() {
    }
}
