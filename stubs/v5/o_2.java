// Stand-in for Kotlin's String.replace(oldValue, newValue) helper.
package v5;

public final class o_2 {
    private o_2() {
    }

    // Replaces every occurrence of oldValue, case-sensitive.
    public static String M(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
