// Stand-in for Guava's UnmodifiableIterator, handing on to a java.util iterator.
package c.e.d.p.a.b.a.a.a.c;

import java.util.Iterator;

public class f2<E> implements Iterator<E> {
    private final Iterator<E> source;

    public f2(Iterator<E> source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public E next() {
        return source.next();
    }
}
