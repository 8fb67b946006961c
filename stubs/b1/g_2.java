// Stand-in for the media engine's media load data (what a load was for).
package b1;

public final class g_2 {
    /** 1 media, 4 playlist. */
    public final int dataType;
    /** Track type, -1 for none in particular. */
    public final int trackType;

    public g_2(int dataType, int trackType) {
        this.dataType = dataType;
        this.trackType = trackType;
    }
}
