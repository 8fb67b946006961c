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

    public void a(PlaybackListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** The flag names the event kind; events go out in the order they were queued. */
    public void queue(int eventFlag, Event event) {
        synchronized (queued) {
            queued.add(event);
        }
    }

    public void flush() {
        ArrayList<Event> events;
        synchronized (queued) {
            events = new ArrayList<>(queued);
            queued.clear();
        }
        if (events.isEmpty()) {
            return;
        }
        Runnable send = () -> {
            for (Event event : events) {
                for (PlaybackListener listener : listeners) {
                    event.invoke(listener);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            handler.post(send);
        }
    }
}
