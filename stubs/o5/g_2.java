// Stand-in for Kotlin's Intrinsics (null-safe equality, lateinit check).
package o5;

public final class g_2 {
    private g_2() {
    }

    // areEqual: equals that treats two nulls as equal.
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    // throwUninitializedPropertyAccessException: a lateinit property was read before it was set.
    public static void c(String propertyName) {
        throw new RuntimeException("lateinit property " + propertyName + " has not been initialized");
    }
}
