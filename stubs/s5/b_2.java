// Stand-in for Kotlin's IntProgression (first..last step n).
package s5;

/**
 * Unlike Kotlin's IntProgression, this stub lacks isEmpty, equals, hashCode, toString and the
 * first, last and step getters.
 */
public final class b_2 implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public b_2(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    @Override
    public a_2 iterator() {
        return new a_2(first, last, step);
    }

    // The last value the steps really reach, not past endInclusive.
    private static int lastElement(int start, int end, int step) {
        if (step > 0) return start >= end ? end : end - differenceModulo(end, start, step);
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }
}
