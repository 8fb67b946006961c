// Stand-in for Kotlin's collectionSizeOrDefault helper.
package e5;

import java.util.Collection;

public final class j_2 {
    private j_2() {
    }

    // The size of a collection, or 10 for any other iterable (a capacity guess).
    public static int d0(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
