// Stand-in for Kotlin's Ref.ObjectRef (an Object a lambda can change).
package o5;

public final class q_2 {
    public Object k;
}
