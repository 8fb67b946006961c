// Stand-in for the media engine's analytics listener: every event has an empty default.
package p0;

import java.io.IOException;

import app.media.metrics.a_2;

public interface b_2 {
    /** Playback state changed. */
    default void f(a_2 eventTime, int state) {
    }

    /** A load failed (it may be retried). */
    default void h(a_2 eventTime, e1.w_2 loadEventInfo, b1.g_2 mediaLoadData, IOException error) {
    }

    /** Video decoder initialized. */
    default void j(a_2 eventTime, String decoderName) {
    }

    /** Audio decoder initialized. */
    default void g(a_2 eventTime, String decoderName) {
    }

    /** Frames dropped. */
    default void i(a_2 eventTime, int droppedFrames, long elapsedMs) {
    }
}
