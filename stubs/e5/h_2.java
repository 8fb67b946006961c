// Stand-in for Kotlin's joinToString/getOrNull/toList/toLongArray collection helpers.
package e5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class h_2 {
    private h_2() {
    }

    /**
     * joinToString with Kotlin's default mask: bit 0 set means separator ", ", bit 1 prefix "",
     * bit 2 postfix "", bit 5 no transform (bits 3 and 4, limit and truncated, are always the
     * defaults: no limit). Elements are written as CharSequence, Character or String.valueOf.
     */
    public static String g0(Iterable<?> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function<Object, ? extends CharSequence> transform, int mask) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 32) != 0) transform = null;
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        int count = 0;
        for (Object element : iterable) {
            if (++count > 1) sb.append(separator);
            if (transform != null) {
                sb.append(transform.apply(element));
            } else if (element instanceof CharSequence) {
                sb.append((CharSequence) element);
            } else if (element instanceof Character) {
                sb.append(((Character) element).charValue());
            } else {
                sb.append(String.valueOf(element));
            }
        }
        sb.append(postfix);
        return sb.toString();
    }

    // getOrNull: the element at index, or null when index is outside the list.
    public static Object e0(int index, List<?> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    // toList: a read-only copy; empty and one-element results use the shared small lists.
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List h0(Iterable<?> iterable) {
        List copy;
        if (iterable instanceof Collection) {
            copy = new ArrayList((Collection) iterable);
        } else {
            copy = new ArrayList();
            for (Object element : iterable) copy.add(element);
        }
        switch (copy.size()) {
            case 0:
                return p_2.k;
            case 1:
                return Collections.singletonList(copy.get(0));
            default:
                return copy;
        }
    }

    // toLongArray: unboxes each element in order.
    public static long[] i0(Collection<Long> collection) {
        long[] result = new long[collection.size()];
        int i = 0;
        for (Long value : collection) result[i++] = value;
        return result;
    }
}
