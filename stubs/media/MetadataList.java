// Stand-in for the media engine's metadata batch: entries and the time they belong to.
package media;

public final class MetadataList {
    public final long presentationTimeUs;
    public final MetadataItem[] entries;

    public MetadataList(long presentationTimeUs, MetadataItem[] entries) {
        this.presentationTimeUs = presentationTimeUs;
        this.entries = entries;
    }
}
