// Stand-in for the media engine's current tracks.
package h0;

public final class y0_2 {
    public final t3.h0_2<x0_2> a;

    public y0_2(t3.h0_2<x0_2> groups) {
        this.a = groups;
    }
}
