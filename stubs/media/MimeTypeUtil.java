// Stand-in for the media engine's MIME type helper.
package media;

import java.util.Locale;

public final class MimeTypeUtil {
    /** Lower-cases the type and maps the common aliases to their standard names. */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String lower = mimeType.trim().toLowerCase(Locale.ROOT);
        switch (lower) {
            case "image/jpg":
                return "image/jpeg";
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return lower;
        }
    }
}
