// Stand-in for the media engine's track format.
package h0;

public final class o_2 {
    /** Label (rendition NAME) and language code. */
    public String b;
    public String d;
    /** Selection flags: 1 default, 2 forced. */
    public int e_2;
    /** Audio channel count, -1 when unknown. */
    public int D = -1;
    /** Peak bitrate in bit/s, -1 when unknown. */
    public int j = -1;
    public int u = -1;
    public int v = -1;
    public String n;
    /** Frames per second, -1 when unknown. */
    public float w = -1f;
    public int cryptoType;
    /** Long.MAX_VALUE: sample times are relative to the sample, not offset. */
    public long subsampleOffsetUs = Long.MAX_VALUE;
}
