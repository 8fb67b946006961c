// Stand-in for the Flutter engine's method call (io.flutter.plugin.common.MethodCall): a method name and its arguments.
package r4;

import java.util.Map;

public class i_2 {
    /** The method name. */
    public final String l;
    /** A map of named arguments as the standard codec decodes them, or null. */
    public final Object arguments;

    public i_2(String method, Object arguments) {
        this.l = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when there are no arguments or no such key. */
    public Object D(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).get(key);
        }
        throw new ClassCastException("arguments are not a map: " + arguments.getClass().getName());
    }

    /** Whether the arguments hold key, even with a null value. */
    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        }
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).containsKey(key);
        }
        throw new ClassCastException("arguments are not a map: " + arguments.getClass().getName());
    }
}
