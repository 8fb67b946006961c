// Stand-in for AndroidX's DefaultLifecycleObserver (a is onResume).
package androidx.lifecycle;

public interface DefaultLifecycleObserver {
    void a(r_2 owner);
}
