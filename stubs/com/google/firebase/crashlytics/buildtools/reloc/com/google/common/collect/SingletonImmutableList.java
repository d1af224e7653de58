// Stand-in for Guava's SingletonImmutableList (ImmutableList.of(element)), handing on to java.util.
package com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect;

import c.e.d.p.a.b.a.a.a.c.f2;

import java.util.Collections;
import java.util.Iterator;

public class SingletonImmutableList<E> extends ImmutableList<E> {
    private final E element;

    /**
     * Accepts null, which Guava's singleton list rejects with NullPointerException.
     */
    public SingletonImmutableList(E element) {
        this.element = element;
    }

    @Override
    public E get(int index) {
        return Collections.singletonList(element).get(index);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public Iterator<E> iterator() {
        return new f2<>(Collections.singletonList(element).iterator());
    }
}
