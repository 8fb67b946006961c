// Stand-in for Kotlin's mapOf(vararg pairs).
package e5;

import java.util.LinkedHashMap;
import java.util.Map;

public final class s_2 {
    private s_2() {
    }

    // A map keeping the pairs' order (a later pair with the same key wins); no pairs give q_2.k.
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map M(d5.b_2[] pairs) {
        if (pairs.length == 0) return q_2.k;
        // Same capacity rule as Kotlin's mapCapacity: room for all pairs at load factor 0.75.
        Map map = new LinkedHashMap(pairs.length < 3 ? pairs.length + 1 : (int) (pairs.length / 0.75f + 1.0f));
        for (d5.b_2 pair : pairs) map.put(pair.k, pair.l);
        return map;
    }
}
