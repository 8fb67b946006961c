/*
 * Makes asynchronous handlers (API 28+): their messages are not held back by the looper's sync
 * barriers, so deferred work is not delayed behind layout passes.
 */
package app.emoji;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    private HandlerFactory() {}

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
