// Stand-in for the media engine's shared exception helper.
package errors;

public final class Errors {
    public static void illegalState() {
        throw new IllegalStateException();
    }
}
