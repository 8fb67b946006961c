// Stand-in for the media engine's track selection override: one track of a group.
package h0;

public final class t0_2 {
    public final TrackGroup group;
    public final int index;

    public t0_2(TrackGroup group, int index) {
        this.group = group;
        this.index = index;
    }
}
