// Stand-in for the Flutter engine's method result (MethodChannel.Result): keeps the one answer a call gets.
package r4;

import java.util.function.Consumer;

public class j_2 {
    /** What was called, e.g. "hop/vod play", for printing. */
    public final String call;
    /** Told once when the answer arrives; may be null. */
    public final Consumer<j_2> onAnswer;
    public boolean done;
    /** "success", "error" or "notImplemented" once done. */
    public String kind;
    public Object value;
    public String code;
    public String message;
    public Object details;

    public j_2(String call, Consumer<j_2> onAnswer) {
        this.call = call;
        this.onAnswer = onAnswer;
    }

    /** Success with a value. */
    public void d(Object result) {
        answer("success", result, null, null, null);
    }

    /** An error with a code, a message and details. */
    public void a(String errorCode, String errorMessage, Object errorDetails) {
        answer("error", null, errorCode, errorMessage, errorDetails);
    }

    /** Not implemented. */
    public void b() {
        answer("notImplemented", null, null, null, null);
    }

    private void answer(String kind, Object value, String code, String message, Object details) {
        // As in the engine, a call is answered once.
        if (done) {
            throw new IllegalStateException("Reply already submitted: " + call);
        }
        this.done = true;
        this.kind = kind;
        this.value = value;
        this.code = code;
        this.message = message;
        this.details = details;
        if (onAnswer != null) {
            onAnswer.accept(this);
        }
    }

    @Override
    public String toString() {
        if (!done) {
            return call + " (no answer yet)";
        }
        if ("success".equals(kind)) {
            return call + " -> " + value;
        }
        if ("error".equals(kind)) {
            // The details (a stack trace when a handler threw) are kept, not printed.
            return call + " -> error " + code + ": " + message;
        }
        return call + " -> not implemented";
    }
}
