// Stand-in for the media engine's media item.
package h0;

public final class z_2 {
    public final String mediaId;
    public final w_2 localConfiguration;
    public final v liveConfiguration;
    public final media.MediaInfo mediaMetadata;

    /**
     * Drops clipping and request metadata, which the engine's item keeps.
     */
    public z_2(String mediaId, t_2 clipping, w_2 localConfiguration, v liveConfiguration, media.MediaInfo mediaMetadata, x_2 requestMetadata) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
    }
}
