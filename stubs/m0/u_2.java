// Stand-in for the media engine's HTTP invalid-response-code exception.
package m0;

import java.io.IOException;

public final class u_2 extends IOException {
    /** The HTTP status. */
    public final int m;

    public u_2(int status, String reason) {
        super("Response code: " + status + (reason != null ? " " + reason : ""));
        this.m = status;
    }
}
