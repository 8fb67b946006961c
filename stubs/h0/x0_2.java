// Stand-in for the media engine's track group as reported in the tracks: support and selection per track.
package h0;

public final class x0_2 {
    /** Number of tracks. */
    public final int a;
    public final TrackGroup b;
    public final boolean[] supported;
    /** Selected per track. */
    public final boolean[] e;

    public x0_2(TrackGroup group, boolean[] supported, boolean[] selected) {
        this.a = group.formats.length;
        this.b = group;
        this.supported = supported;
        this.e = selected;
    }

    public o_2 a(int index) {
        return b.formats[index];
    }

    public boolean b(int index) {
        return supported[index];
    }
}
