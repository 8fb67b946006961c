// Stand-in for Kotlin's Function0 (a task with no arguments).
package n5;

public interface a_2 {
    // invoke()
    Object e();
}
