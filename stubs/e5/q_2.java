// Stand-in for Kotlin's EmptyMap (emptyMap()).
package e5;

import java.util.Collections;
import java.util.Map;

public final class q_2 {
    // The shared read-only empty map.
    @SuppressWarnings("rawtypes")
    public static final Map k = Collections.emptyMap();

    private q_2() {
    }
}
