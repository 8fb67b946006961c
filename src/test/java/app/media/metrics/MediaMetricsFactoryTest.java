/*
 * Checks that MediaMetricsFactory's static helpers create and fill the platform metrics builders:
 * after each setter the object is built and the same value is read back through the platform
 * getter. It covers playback metrics, video and audio track change events, a playback state event,
 * and telling LOG_SESSION_ID_NONE from a named session.
 */
package app.media.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaMetricsFactoryTest {
    @Test
    public void buildsMetricsTrackAndStateEventsWithTheValuesSet() {
        PlaybackMetrics.Builder metrics = MediaMetricsFactory.newPlaybackMetricsBuilder();
        MediaMetricsFactory.setStreamType(metrics, PlaybackMetrics.STREAM_TYPE_HLS);
        MediaMetricsFactory.setPlaybackType(metrics, PlaybackMetrics.PLAYBACK_TYPE_LIVE);
        // 5,400,000 ms is 90 minutes.
        MediaMetricsFactory.setMediaDurationMillis(metrics, 5_400_000L);
        PlaybackMetrics built = metrics.build();
        assertEquals(PlaybackMetrics.STREAM_TYPE_HLS, built.getStreamType());
        assertEquals(PlaybackMetrics.PLAYBACK_TYPE_LIVE, built.getPlaybackType());
        assertEquals(5_400_000L, built.getMediaDurationMillis());

        TrackChangeEvent.Builder video = new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_VIDEO);
        // The track type is fixed by the builder's constructor; setTrackOn and setTrackOff set
        // only the state.
        MediaMetricsFactory.setTrackOn(video);
        MediaMetricsFactory.setVideoFrameRate(video, 25f);
        TrackChangeEvent on = video.build();
        assertEquals(TrackChangeEvent.TRACK_STATE_ON, on.getTrackState());
        assertEquals(25f, on.getVideoFrameRate(), 0f);
        TrackChangeEvent.Builder audio = new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_AUDIO);
        MediaMetricsFactory.setTrackOff(audio);
        MediaMetricsFactory.setLanguage(audio, "da");
        MediaMetricsFactory.setLanguageRegion(audio, "DK");
        TrackChangeEvent off = audio.build();
        assertEquals(TrackChangeEvent.TRACK_STATE_OFF, off.getTrackState());
        assertEquals("da", off.getLanguage());
        assertEquals("DK", off.getLanguageRegion());

        // Only creation goes through the factory; the state and time use the builder's own
        // setters.
        PlaybackStateEvent state = MediaMetricsFactory.newPlaybackStateEventBuilder()
                .setState(PlaybackStateEvent.STATE_PLAYING).setTimeSinceCreatedMillis(1200L).build();
        assertEquals(PlaybackStateEvent.STATE_PLAYING, state.getState());
        assertEquals(1200L, state.getTimeSinceCreatedMillis());

        assertTrue(MediaMetricsFactory.isLogSessionNone(LogSessionId.LOG_SESSION_ID_NONE));
        // A session with its own id string must not count as none.
        assertFalse(MediaMetricsFactory.isLogSessionNone(new LogSessionId("session-1")));
    }
}
