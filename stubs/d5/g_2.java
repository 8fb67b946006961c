// Stand-in for Kotlin's Unit.
package d5;

public final class g_2 {
    // Unit, the value of a function that returns nothing useful.
    public static final g_2 a = new g_2();

    private g_2() {
    }
}
