// Stands in for Firebase's FirebaseInstanceIdInternal (shortened name c.e.d.v.a.a_2): the older token source, never present here.
package c.e.d.v.a;

import c.e.b.c.m.g;

public interface a_2 {
    /** getToken */
    g<String> a();
}
