// Stand-in for the Flutter engine's method call handler (MethodChannel.MethodCallHandler).
package s4;

public interface n_2 {
    void w(r4.i_2 call, r4.j_2 result);
}
