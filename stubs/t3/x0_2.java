// Stand-in for Guava's RegularImmutableList (an array-backed ImmutableList).
package t3;

import java.util.Objects;

public final class x0_2<E> extends h0_2<E> {
    // ImmutableList.of(), the empty list.
    @SuppressWarnings("rawtypes")
    public static final x0_2 o = new x0_2<>(new Object[0]);

    private final Object[] array;

    // Copies the elements; like Guava, a null element throws NullPointerException.
    public x0_2(Object[] elements) {
        this.array = elements.clone();
        for (int i = 0; i < array.length; i++) {
            Objects.requireNonNull(array[i], "at index " + i);
        }
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        Objects.checkIndex(index, array.length);
        return (E) array[index];
    }
}
