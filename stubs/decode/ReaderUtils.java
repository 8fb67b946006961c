// Stand-in for the media engine's metadata decoder interface.
package decode;

import input.MetadataBuffer;

import media.MetadataList;

public interface ReaderUtils {
    /** Decodes the buffer's bytes (position to limit); null when they hold no metadata. */
    MetadataList decode(MetadataBuffer buffer);
}
