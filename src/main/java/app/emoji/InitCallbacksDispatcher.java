/*
 * LoadSuccessCallback posts this to a Handler; when run, it delivers a snapshot of init callbacks
 * together with the load state they were captured with.
 */
package app.emoji;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import util.CloseUtils;

import views.CallbackHolder;
import views.ViewUpdater;

public final class InitCallbacksDispatcher implements Runnable {
    public final ArrayList callbacks;
    public final int loadState;

    public InitCallbacksDispatcher(List list, int i, Throwable sInitFailThrowable) {
        CloseUtils.requireNonNull(list, "initCallbacks cannot be null");
        // A copy is taken, so clearing the source list afterwards leaves this batch intact.
        this.callbacks = new ArrayList(list);
        this.loadState = i;
    }

    @Override
    public final void run() {
        int size = this.callbacks.size();
        int loadedState = this.loadState;
        if (loadedState != 1) {
            for (int i = 0; i < size; i++) {
                ((CallbackHolder) this.callbacks.get(i)).getClass();
            }
            return;
        }
        // For state 1, each holder's referenced EditText is passed to ViewUpdater.apply together
        // with that state.
        for (int i2 = 0; i2 < size; i2++) {
            ViewUpdater.apply((EditText) ((CallbackHolder) this.callbacks.get(i2)).reference.get(), loadedState);
        }
    }
}
