/*
 * Declares a single int constant a, set to 0 through a static method.
 */
package com.facebook.internal.q0.a;

public interface a_2 {

    int a = begin$a();

    static int begin$a() {
        return 0;
    }
}
