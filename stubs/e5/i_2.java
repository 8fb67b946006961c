// Stand-in for Kotlin's Array.asList helper.
package e5;

import java.util.Arrays;
import java.util.List;

public final class i_2 {
    private i_2() {
    }

    // A fixed-size list view backed by the array.
    public static <T> List<T> b0(T[] array) {
        return Arrays.asList(array);
    }
}
