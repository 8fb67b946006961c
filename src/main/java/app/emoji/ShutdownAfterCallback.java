/*
 * Wraps a loader callback so that the given executor is shut down after either outcome has been
 * forwarded to the delegate.
 */
package app.emoji;

import data.ChannelResult;

import java.util.concurrent.ThreadPoolExecutor;

import loading.ReaderUtils;

public final class ShutdownAfterCallback extends ReaderUtils {
    public final ReaderUtils delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(ReaderUtils delegate, ThreadPoolExecutor threadPoolExecutor) {
        super(5);
        this.delegate = delegate;
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void onFailed(Throwable th) {
        try {
            this.delegate.onFailed(th);
        } finally {
            // The finally block shuts down even when the delegate throws; shutdown lets queued
            // tasks finish but accepts no new ones.
            this.executor.shutdown();
        }
    }

    @Override
    public final void onLoaded(ChannelResult result) {
        try {
            this.delegate.onLoaded(result);
        } finally {
            this.executor.shutdown();
        }
    }
}
