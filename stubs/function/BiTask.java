// Stand-in for Kotlin's Function2 (a callback with two arguments).
package function;

public interface BiTask {
    Object invoke(Object first, Object second);
}
