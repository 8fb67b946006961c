// Stand-in for Kotlin's String.toLongOrNull helper.
package v5;

public final class n_2 {
    private n_2() {
    }

    // A decimal long with an optional sign, or null when the text is not one (or overflows).
    public static Long L(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
