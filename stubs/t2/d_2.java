// Stand-in for Kotlin's outlined require failure of take/drop counts.
package t2;

public final class d_2 {
    private d_2() {
    }

    // Throws IllegalArgumentException(prefix + value + suffix).
    public static void c(int value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }
}
