// Stands in for Play services Wearable MessageEventParcelable, older build (shortened name c.c.a.a.g.k.l1): path d.
package c.c.a.a.g.k;

import c.c.a.a.g.f;

public class l1 implements f {
    public final String d;

    public l1(String path) {
        this.d = path;
    }
}
