// Stand-in for Kotlin's ArrayAsCollection (an array seen as a read-only Collection).
package e5;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

public final class e extends AbstractCollection<Object> {
    private final Object[] values;
    // Non-zero when the array came from a varargs call and may be handed out as it is.
    private final int isVarargs;

    public e(Object[] values, int isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Iterator<Object> iterator() {
        return Arrays.asList(values).iterator();
    }

    // Used by ArrayList(Collection): an Object[] copy unless a varargs Object[] can be shared.
    @Override
    public Object[] toArray() {
        if (isVarargs != 0 && values.getClass() == Object[].class) return values;
        return Arrays.copyOf(values, values.length, Object[].class);
    }
}
