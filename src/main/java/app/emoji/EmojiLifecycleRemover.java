/*
 * Acts as a one-shot lifecycle observer. When callback a fires, it posts a mode-0 EmojiTask to the
 * main looper after 500 ms and then removes itself from the lifecycle registry by hand. The
 * removal unlinks its node from the registry's doubly linked observer list and notifies live
 * iterators first, so later lifecycle events no longer reach it.
 */
package app.emoji;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

import arch.MapListener;
import arch.ObserverMap;
import arch.ObserverNode;

import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

public final class EmojiLifecycleRemover implements DefaultLifecycleObserver {
    public final m_2 lifecycleRegistry;

    public EmojiLifecycleRemover(EmojiCompatInitializer emojiCompatInitializer, m_2 lifecycleHolder) {
        this.lifecycleRegistry = lifecycleHolder;
    }

    @Override
    public final void a(r_2 lifecycleOwner) {
        Handler createHandler;
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28 and newer use HandlerFactory.createAsync on the main looper; older versions
            // fall back to a plain main-looper Handler.
            createHandler = HandlerFactory.createAsync(Looper.getMainLooper());
        } else {
            createHandler = new Handler(Looper.getMainLooper());
        }
        createHandler.postDelayed(new EmojiTask(0), 500L);
        t_2 registryImpl = (t_2) this.lifecycleRegistry;
        registryImpl.c("removeObserver");
        // Unlink this observer from the registry's observer map
        ObserverMap observerMap = registryImpl.b;
        WeakHashMap iterators = observerMap.iterators;
        HashMap nodes = observerMap.nodes;
        ObserverNode node = (ObserverNode) nodes.get(this);
        if (node != null) {
            // Listeners are told before the links change, so an iteration in progress can step
            // past the node while its next and previous are still set.
            observerMap.size--;
            if (!iterators.isEmpty()) {
                for (MapListener mapListener : (Set<MapListener>) iterators.keySet()) {
                    mapListener.onNodeRemoved(node);
                }
            }
            ObserverNode previous = node.previous;
            ObserverNode next = node.next;
            // Splicing the neighbours together, or moving head or tail when the node sits at an
            // end, keeps the list consistent; removing the only node leaves both head and tail
            // null.
            if (previous != null) {
                previous.next = next;
            } else {
                observerMap.head = next;
            }
            if (next != null) {
                next.previous = previous;
            } else {
                observerMap.tail = previous;
            }
            node.next = null;
            node.previous = null;
        }
        // The map entry is removed even when no node was found, in which case this changes
        // nothing.
        nodes.remove(this);
    }
}
