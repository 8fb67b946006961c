// Stand-in for the media engine's track selection parameters builder.
package h0;

import java.util.HashSet;
import java.util.LinkedHashMap;

public class v0_2 {
    public final HashSet<Integer> disabledTypes = new HashSet<>();
    public final LinkedHashMap<TrackGroup, t0_2> overrides = new LinkedHashMap<>();

    /** Sets the override for its group's type, replacing overrides of other groups of that type. */
    public v0_2 c(t0_2 override) {
        overrides.keySet().removeIf(group -> group.c == override.group.c);
        overrides.put(override.group, override);
        return this;
    }

    public v0_2 d(int trackType, boolean disabled) {
        if (disabled) {
            disabledTypes.add(trackType);
        } else {
            disabledTypes.remove(trackType);
        }
        return this;
    }

    public h1.k_2 build() {
        return new h1.k_2(this);
    }
}
