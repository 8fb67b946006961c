// Stand-in for the media engine's analytics collector: hands the player's events to the analytics listeners.
package p0;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.metrics.a_2;

public final class f_2 implements b_2 {
    public final Listeners f_3 = new Listeners();

    /** The analytics listener set. */
    public static final class Listeners {
        public final CopyOnWriteArrayList<b_2> list = new CopyOnWriteArrayList<>();

        public void a(b_2 listener) {
            list.addIfAbsent(listener);
        }
    }

    @Override
    public void f(a_2 eventTime, int state) {
        for (b_2 listener : f_3.list) {
            listener.f(eventTime, state);
        }
    }

    @Override
    public void h(a_2 eventTime, e1.w_2 loadEventInfo, b1.g_2 mediaLoadData, IOException error) {
        for (b_2 listener : f_3.list) {
            listener.h(eventTime, loadEventInfo, mediaLoadData, error);
        }
    }
}
