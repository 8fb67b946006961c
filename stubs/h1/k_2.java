// Stand-in for the media engine's track selector parameters.
package h1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class k_2 {
    /** Disabled track types. */
    public final Set<Integer> s;
    public final Map<h0.TrackGroup, h0.t0_2> overrides;

    public k_2(h0.v0_2 builder) {
        this.s = Collections.unmodifiableSet(new LinkedHashSet<>(builder.disabledTypes));
        this.overrides = Collections.unmodifiableMap(new LinkedHashMap<>(builder.overrides));
    }
}
