// Stand-in for the media engine's metadata entry interface.
package media;

public interface MetadataItem {
    /** Writes what the entry knows into the media metadata being built. */
    void populate(MediaInfoBuilder builder);

    /** The format of a metadata payload this entry wraps, or null. */
    default h0.o_2 getWrappedFormat() {
        return null;
    }

    /** The bytes of the wrapped payload, or null. */
    default byte[] getWrappedBytes() {
        return null;
    }
}
