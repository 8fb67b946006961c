// Stand-in for the media engine's listener set: events are queued, then sent by flush to every listener on the main looper.
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import media.PlaybackListener;

public final class EventQueue {
    /** One event, handed to each listener in turn. */
    public interface Event {
        void invoke(PlaybackListener listener);
    }

    public final CopyOnWriteArrayList<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayList<Event> queued = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean sending;
    private volatile boolean released;

    public void a(PlaybackListener listener) {
        if (!released) {
            listeners.addIfAbsent(listener);
        }
    }

    /** The flag names the event kind; events go out in the order they were queued. */
    public void queue(int eventFlag, Event event) {
        synchronized (queued) {
            queued.add(event);
        }
    }

    /**
     * Sends the queued events on the main looper. Events a listener causes while it is being told of
     * another are sent after the current ones, so every listener sees the events in one order.
     */
    public void flush() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::flush);
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        try {
            while (true) {
                ArrayList<Event> events;
                synchronized (queued) {
                    if (queued.isEmpty()) {
                        return;
                    }
                    events = new ArrayList<>(queued);
                    queued.clear();
                }
                for (Event event : events) {
                    for (PlaybackListener listener : listeners) {
                        if (released) {
                            return;
                        }
                        event.invoke(listener);
                    }
                }
            }
        } finally {
            sending = false;
        }
    }

    /** Drops the listeners and anything queued: no event is sent after this. */
    public void release() {
        released = true;
        listeners.clear();
        synchronized (queued) {
            queued.clear();
        }
    }
}
