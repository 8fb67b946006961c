// Stand-in for the Kotlin/AndroidX helpers the trace and emoji code call (trace label cleanup, null checks).
package util;

public final class CloseUtils {
    private CloseUtils() {}

    // The atrace format separates fields with '|' and ends records with a newline, so both become '_'.
    public static String sanitize(String traceName) {
        return traceName.replace('|', '_').replace('\n', '_');
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
