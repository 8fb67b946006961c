// Stand-in for AndroidX arch's SafeIterableMap.SupportRemove (an iterator told of a node about to be removed).
package arch;

public interface MapListener {
    void onNodeRemoved(ObserverNode node);
}
