// Stand-in for Kotlin's IntProgressionIterator.
package s5;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class a_2 implements Iterator<Integer> {
    private final int step;
    private final int finalElement;
    // hasNext
    public boolean m;
    private int next;

    public a_2(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.m = step > 0 ? first <= last : first >= last;
        this.next = m ? first : last;
    }

    @Override
    public boolean hasNext() {
        return m;
    }

    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!m) throw new NoSuchElementException();
            m = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
