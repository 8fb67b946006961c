// Stand-in for Kotlin's Function0 as the app's predicates implement it.
package function;

public interface Task {
    Object invoke();
}
