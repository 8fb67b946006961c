// Stand-in for the media engine's track selector parameters builder, started from given parameters.
package h1;

public final class j_2 extends h0.v0_2 {
    public j_2(k_2 parameters) {
        disabledTypes.addAll(parameters.s);
        overrides.putAll(parameters.overrides);
    }
}
