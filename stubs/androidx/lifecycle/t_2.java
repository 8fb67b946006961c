// Stand-in for AndroidX's LifecycleRegistry (observers in an ObserverMap, resume dispatched on the main thread).
package androidx.lifecycle;

import android.os.Looper;

import arch.MapListener;
import arch.ObserverMap;
import arch.ObserverNode;

public class t_2 extends m_2 {
    public final ObserverMap b = new ObserverMap();
    private final r_2 owner;
    private boolean resumed;

    public t_2(r_2 owner) {
        this.owner = owner;
    }

    // Registry methods may only be called on the main thread.
    public void c(String methodName) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    // Links the observer at the tail; one added while resumed is brought to resumed at once.
    public void addObserver(DefaultLifecycleObserver observer) {
        c("addObserver");
        if (b.nodes.containsKey(observer)) {
            return;
        }
        ObserverNode node = new ObserverNode(observer);
        node.previous = b.tail;
        if (b.tail != null) {
            b.tail.next = node;
        } else {
            b.head = node;
        }
        b.tail = node;
        b.nodes.put(observer, node);
        b.size++;
        if (resumed) {
            observer.a(owner);
        }
    }

    // Moving from not resumed to resumed calls every observer's a in order; an observer may remove
    // itself or others meanwhile (the walk is registered as a live iterator).
    public void setResumed(boolean resumed) {
        c("setCurrentState");
        boolean wasResumed = this.resumed;
        this.resumed = resumed;
        if (!resumed || wasResumed) {
            return;
        }
        Walk walk = new Walk();
        walk.next = b.head;
        b.iterators.put(walk, Boolean.TRUE);
        try {
            while (walk.next != null) {
                ObserverNode node = walk.next;
                walk.next = node.next;
                ((DefaultLifecycleObserver) node.key).a(owner);
            }
        } finally {
            b.iterators.remove(walk);
        }
    }

    private static final class Walk implements MapListener {
        ObserverNode next;

        @Override
        public void onNodeRemoved(ObserverNode node) {
            if (node == next) {
                next = node.next;
            }
        }
    }
}
