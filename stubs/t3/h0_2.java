// Stand-in for Guava's ImmutableList.
package t3;

import java.util.AbstractList;
import java.util.Collections;
import java.util.RandomAccess;

public abstract class h0_2<E> extends AbstractList<E> implements RandomAccess {
    // The iterator of an empty list (Guava's EMPTY_ITR).
    @SuppressWarnings("rawtypes")
    public static final f0_2 l = new f0_2<>(Collections.emptyList(), 0);

    // ImmutableList.of(item): a one-element list; null is rejected as Guava does.
    public static <E> x0_2<E> n(E item) {
        return new x0_2<>(new Object[] {item});
    }

    // A read-only iterator starting at index (0..size).
    @Override
    public f0_2<E> listIterator(int index) {
        return new f0_2<>(this, index);
    }
}
