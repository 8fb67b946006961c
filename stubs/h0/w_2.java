// Stand-in for the media engine's media item local configuration (where the media is).
package h0;

import android.net.Uri;

import java.util.List;

public final class w_2 {
    public final Uri uri;
    /** E.g. application/x-mpegURL for HLS; null lets the content decide. */
    public final String mimeType;

    public w_2(Uri uri, String mimeType, Object drmConfiguration, List<?> streamKeys, t3.h0_2<?> subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
