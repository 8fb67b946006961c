// Stand-in for Kotlin's Ref.BooleanRef (a boolean a lambda can change).
package o5;

public final class m_2 {
    public boolean k;
}
