// Stand-in for the media engine's media metadata (only the artwork fields are used here).
package media;

import java.util.Arrays;
import java.util.Objects;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo(new MediaInfoBuilder());

    public final byte[] artworkData;
    public final Integer artworkDataType;

    public MediaInfo(MediaInfoBuilder builder) {
        this.artworkData = builder.artworkData;
        this.artworkDataType = builder.artworkDataType;
    }

    public MediaInfoBuilder buildUpon() {
        return new MediaInfoBuilder().populate(this);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaInfo)) {
            return false;
        }
        MediaInfo that = (MediaInfo) other;
        // Only the artwork fields are compared here; the real media metadata also compares its
        // title, artist and other fields.
        return Arrays.equals(this.artworkData, that.artworkData) && Objects.equals(this.artworkDataType, that.artworkDataType);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(this.artworkData) + Objects.hashCode(this.artworkDataType);
    }
}
