// Stand-in for Kotlin's Ref.DoubleRef (a double a lambda can change).
package o5;

public final class n_2 {
    public double k;
}
