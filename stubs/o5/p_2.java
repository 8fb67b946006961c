// Stand-in for Kotlin's Ref.LongRef (a long a lambda can change).
package o5;

public final class p_2 {
    public long k;
}
