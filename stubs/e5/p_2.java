// Stand-in for Kotlin's EmptyList (emptyList()).
package e5;

import java.util.Collections;
import java.util.List;

public final class p_2 {
    // The shared read-only empty list.
    @SuppressWarnings("rawtypes")
    public static final List k = Collections.emptyList();

    private p_2() {
    }
}
