// Stand-in for AndroidX's Lifecycle (the base type of the lifecycle registry).
package androidx.lifecycle;

public abstract class m_2 {
}
