// Stand-in for Kotlin's coerceIn range helpers and Closeable.closeFinally.
package i0;

import java.io.Closeable;
import java.io.IOException;

public final class e {
    private e() {
    }

    // coerceIn(0f, 1f)
    public static float n(float value) {
        if (value < 0.0f) return 0.0f;
        return value > 1.0f ? 1.0f : value;
    }

    // coerceIn(0, max); a max below 0 is an empty range and throws.
    public static int o(int value, int max) {
        if (max < 0) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum 0.");
        }
        if (value < 0) return 0;
        return value > max ? max : value;
    }

    // closeFinally: closes; after an error (cause) a failing close is added to it as suppressed.
    public static void l(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) return;
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
