// Stand-in for Kotlin's Ref.IntRef (an int a lambda can change).
package o5;

public final class o_2 {
    public int k;
}
