// Stand-in for Play Billing's internal immutable list (B = copyOf), handing on to java.util.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class zzu<E> extends AbstractList<E> {
    public static final c.e.b.c.i.h.a_2 d = new c.e.b.c.i.h.a_2();

    private final List<E> elements;

    zzu(List<E> elements) {
        this.elements = elements;
    }

    public static zzu B(Collection elements) {
        return new zzaa(new ArrayList(elements));
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }
}
