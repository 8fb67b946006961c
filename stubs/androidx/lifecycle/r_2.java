// Stand-in for AndroidX's LifecycleOwner (handed to the observers' callbacks).
package androidx.lifecycle;

public interface r_2 {
}
