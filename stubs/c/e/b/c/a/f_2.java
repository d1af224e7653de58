// Stand-in for Mobile Ads' AdSize (l = height in dp).
package c.e.b.c.a;

public class f_2 {
    public final int width;
    public final int l;

    public f_2(int width, int height) {
        this.width = width;
        this.l = height;
    }
}
