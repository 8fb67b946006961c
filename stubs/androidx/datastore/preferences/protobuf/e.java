// Stand-in for the outlined hashCode/string-concat helpers R8 placed in this AndroidX class.
package androidx.datastore.preferences.protobuf;

public final class e {
    private e() {
    }

    // One step of a data class hashCode: (hash + text.hashCode()) * multiplier.
    public static int h(int hash, int multiplier, String text) {
        return (hash + text.hashCode()) * multiplier;
    }

    // text followed by the number.
    public static String j(String text, int number) {
        return text + number;
    }
}
