// Stand-in for the media engine's analytics event time.
package app.media.metrics;

public final class a_2 {
    public final long realtimeMs;
    public final long positionMs;

    public a_2(long realtimeMs, long positionMs) {
        this.realtimeMs = realtimeMs;
        this.positionMs = positionMs;
    }
}
