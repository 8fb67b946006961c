// Stand-in for the media engine's playback error.
package h0;

public final class i0_2 extends Exception {
    /** Error code, e.g. 2001 network, 2004 bad HTTP status, 3002 malformed playlist. */
    public final int k;

    public i0_2(int code, Throwable cause) {
        super("Source error", cause);
        this.k = code;
    }

    public String a() {
        switch (k) {
            case 2001:
                return "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
            case 2004:
                return "ERROR_CODE_IO_BAD_HTTP_STATUS";
            case 3002:
                return "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
            default:
                return "invalid error code";
        }
    }
}
