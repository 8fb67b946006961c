// Stand-in for the media engine's playback info snapshot.
package o0;

public final class PlaybackInfo {
    /** Position in microseconds. */
    public long s;
    /** Playback suppression reason; 0 = none (this engine never suppresses). */
    public int n;
}
