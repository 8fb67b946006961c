// Stand-in for the Flutter engine's method channel to Dart (MethodChannel.invokeMethod): every send is printed and kept in order.
package bridge;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChannelResult {
    public final String name;
    /** Method and arguments of every send, oldest first. */
    public final List<Map.Entry<String, Object>> sent = Collections.synchronizedList(new ArrayList<>());

    public ChannelResult(String name) {
        this.name = name;
    }

    /** Sends method with arguments to Dart; the Dart side here answers nothing, so callback is never told. */
    public void send(String method, Object arguments, Object callback) {
        sent.add(new AbstractMap.SimpleImmutableEntry<>(method, arguments));
        System.out.println("event " + name + " " + method + " " + arguments);
    }
}
