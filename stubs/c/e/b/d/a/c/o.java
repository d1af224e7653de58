// Stand-in for Play Core's connection to the Play Store review service (the type of i.b, not named in the code); there is no Play Store here, so none exists.
package c.e.b.d.a.c;

import c.e.b.d.a.g.m;

public abstract class o {
    public abstract void b(Runnable request, m source);
}
