// Stand-in for the media engine's media metadata builder.
package media;

public final class MediaInfoBuilder {
    byte[] artworkData;
    Integer artworkDataType;

    /** Keeps a copy of the bytes, so later changes to the caller's array do not leak in. */
    public MediaInfoBuilder setArtworkData(byte[] artworkData, Integer artworkDataType) {
        this.artworkData = artworkData == null ? null : artworkData.clone();
        this.artworkDataType = artworkDataType;
        return this;
    }

    /** Copies the fields that are set in other over this builder's values. */
    public MediaInfoBuilder populate(MediaInfo other) {
        if (other != null && other.artworkData != null) {
            setArtworkData(other.artworkData, other.artworkDataType);
        }
        return this;
    }
}
