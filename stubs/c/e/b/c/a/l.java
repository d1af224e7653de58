// Stand-in for Mobile Ads' LoadAdError (code 3 = no fill).
package c.e.b.c.a;

public class l {
    public final int code;
    public final String message;

    public l(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
