// Stand-in for AndroidX arch's FastSafeIterableMap (observers in insertion order, safe to change while iterated).
package arch;

import java.util.HashMap;
import java.util.WeakHashMap;

public final class ObserverMap {
    // Live iterators, told before a node is removed.
    public final WeakHashMap<MapListener, Boolean> iterators = new WeakHashMap<>();
    public final HashMap<Object, ObserverNode> nodes = new HashMap<>();
    public int size;
    public ObserverNode head;
    public ObserverNode tail;
}
