/*
 * Computes how long to wait before a failed load is retried, from the error in info.l and the
 * count in info.k. The sentinel -9223372036854775807L means no retry. The checks run in order: the
 * status in m0.u_2's field m, then h0.h0_2 or FileNotFoundException, then a "(407)" match anywhere
 * in the cause chain, and last a capped linear delay.
 */
package app.hop.player;

import java.io.FileNotFoundException;

/**
 * HOP - fejlhåndtering ved indlæsning: bestemmer ventetiden før nyt forsøg.
 *
 * Regler:
 *   - 4xx (ikke 408/429): intet nyt forsøg
 *   - bestemte fejltyper og manglende fil: intet nyt forsøg
 *   - "(407)" i fejlkæden: vent 5 s
 *   - ellers: lineær backoff, højst 3 s
 */
public final class LoadErrorPolicy extends d6.h_2 {

    /**
     * minRetries is passed unchanged to the d6.h_2 superclass.
     */
    public LoadErrorPolicy(int minRetries) {
        super(minRetries);
    }

    @Override
    public final long d(a1.b0_2 info) {
        Throwable error = info.l;

        // 4xx (ikke 408/429): intet nyt forsøg
        if (error instanceof m0.u_2) {
            int code = ((m0.u_2) error).m;
            if (code >= 400 && code < 500 && code != 408 && code != 429) {
                return -9223372036854775807L;
            }
        }
        if ((error instanceof h0.h0_2) || (error instanceof FileNotFoundException)) {
            return -9223372036854775807L;
        }

        // Proxy-fejl (407) et sted i årsagskæden: vent længere
        Throwable cause = error;
        // Walks the chain from the error itself, so a proxy message on any level is found.
        while (cause != null) {
            String msg = cause.getMessage();
            if (msg != null && v5.g_2.N(msg, "(407)")) {
                return 5000L;
            }
            cause = cause.getCause();
        }
        // Example: info.k 1 gives 1200 ms and 3 gives 2600 ms; from 4 on (3300) the 3000 ms cap
        // applies.
        long delay = info.k * 700L + 500L;
        return Math.min(delay, 3000L);
    }
}
