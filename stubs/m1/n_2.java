// Stand-in for the media engine's extractors factory (flags kept, with no further effect here).
package m1;

public final class n_2 {
    /** MPEG-TS extractor flags. */
    public int l;
    /** Constant-bitrate seeking enabled. */
    public boolean k;
}
