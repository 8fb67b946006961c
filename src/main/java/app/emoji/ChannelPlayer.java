/*
 * The emoji loader singleton. The host creates it with the loader that delivers the metadata bytes
 * (a font provider is a host) and puts it in instance. init() starts one load on a one-thread pool
 * that ShutdownAfterCallback shuts down once the load has reported; a success goes through
 * LoadSuccessCallback, a failure to onLoadFailed, and either releases the waiting init callbacks on
 * the main thread with the new load state.
 */
package app.emoji;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import data.ChannelResult;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import loading.ReaderUtils;

import views.CallbackHolder;

public final class ChannelPlayer {
    // Load states: 0 loading, 1 loaded, 2 failed, 3 not started yet.
    private static final int LOADING = 0;
    private static final int LOADED = 1;
    private static final int FAILED = 2;
    private static final int NOT_STARTED = 3;

    public static volatile ChannelPlayer instance;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    // Written under the write lock; volatile so a plain read sees the latest state.
    public volatile int loadState = NOT_STARTED;
    // Views waiting for the load; released (and cleared) once it succeeds or fails.
    public final List<CallbackHolder> initCallbacks = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    // The processor's handler: asynchronous on the main looper where the platform allows it.
    public final Handler workHandler = Build.VERSION.SDK_INT >= 28
            ? HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
    // Delivers the metadata bytes (flat-table layout); called on the loading thread.
    private final Callable<ByteBuffer> loader;
    // Holds the loaded metadata and its processor.
    public final LoaderState state = new LoaderState(this);

    public ChannelPlayer(Callable<ByteBuffer> loader) {
        this.loader = loader;
    }

    public static ChannelPlayer getInstance() {
        ChannelPlayer player = instance;
        if (player == null) {
            throw new IllegalStateException("ChannelPlayer is not initialized");
        }
        return player;
    }

    // Starts a load unless one is running or one has succeeded; a failed load can be retried.
    public void init() {
        lock.writeLock().lock();
        try {
            if (loadState == LOADING || loadState == LOADED) {
                return;
            }
            loadState = LOADING;
        } finally {
            lock.writeLock().unlock();
        }
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(),
                runnable -> new Thread(runnable, "EmojiCompatInitializer"));
        ReaderUtils callback = new ShutdownAfterCallback(new LoadSuccessCallback(state), executor);
        executor.execute(() -> {
            ChannelResult metadata;
            try {
                metadata = new ChannelResult(loader.call());
            } catch (Throwable th) {
                callback.onFailed(th);
                return;
            }
            callback.onLoaded(metadata);
        });
    }

    public void onLoadFailed(Throwable th) {
        ArrayList<CallbackHolder> released = new ArrayList<>();
        lock.writeLock().lock();
        try {
            loadState = FAILED;
            released.addAll(initCallbacks);
            initCallbacks.clear();
        } finally {
            lock.writeLock().unlock();
        }
        handler.post(new InitCallbacksDispatcher(released, loadState, th));
    }
}
