// Stand-in for the media engine's player listener interface: every event has an empty default.
package media;

public interface PlaybackListener {
    default void onTracksChanged(h0.y0_2 tracks) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onVideoSizeChanged(h0.b1_2 videoSize) {
    }

    default void onPlayerError(h0.i0_2 error) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onCues(j0.c_2 cues) {
    }

    default void onMediaMetadataChanged(MediaInfo mediaMetadata) {
    }

    default void onMetadata(MetadataList metadata) {
    }
}
