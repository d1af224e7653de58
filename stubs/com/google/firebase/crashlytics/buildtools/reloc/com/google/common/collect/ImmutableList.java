// Stand-in for Guava's ImmutableList (here under the relocated crashlytics name), handing on to java.util.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect;

import java.util.AbstractList;

public abstract class ImmutableList<E> extends AbstractList<E> {
    public static int d;
}
