// Stand-in for Kotlin's Pair.
package d5;

public final class b_2 {
    // first
    public final Object k;
    // second
    public final Object l;

    public b_2(Object first, Object second) {
        this.k = first;
        this.l = second;
    }
}
