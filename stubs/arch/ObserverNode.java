// Stand-in for AndroidX arch's SafeIterableMap.Entry (one observer in a doubly linked list).
package arch;

public final class ObserverNode {
    public final Object key;
    public ObserverNode previous;
    public ObserverNode next;

    public ObserverNode(Object key) {
        this.key = key;
    }
}
