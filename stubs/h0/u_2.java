// Stand-in for the media engine's live configuration builder.
package h0;

public final class u_2 {
    /** Target distance from the live edge in ms; -9223372036854775807 leaves it to the stream. */
    public long a = -9223372036854775807L;
}
