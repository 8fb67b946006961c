// Stand-in for the media engine's load error info handed to the load-error policy.
package a1;

import java.io.IOException;

public final class b0_2 {
    public final e1.w_2 loadEventInfo;
    public final b1.g_2 mediaLoadData;
    /** The attempt count, 1 for the first failure. */
    public final int k;
    public final IOException l;

    public b0_2(e1.w_2 loadEventInfo, b1.g_2 mediaLoadData, IOException error, int errorCount) {
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.l = error;
        this.k = errorCount;
    }
}
