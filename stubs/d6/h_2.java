// Stand-in for the media engine's load-error handling policy.
package d6;

public abstract class h_2 {
    /** A load fails for good once its attempt count passes this. */
    public final int minRetryCount;

    public h_2(int minRetryCount) {
        this.minRetryCount = minRetryCount;
    }

    /** Delay before the next attempt in ms, or -9223372036854775807 for none. */
    public abstract long d(a1.b0_2 info);
}
