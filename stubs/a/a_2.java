// Stand-in for Kotlin's listOf(element) and Reader.readText helpers.
package a;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    private a_2() {
    }

    // listOf(element): a read-only one-element list.
    public static <T> List<T> G(T element) {
        return Collections.singletonList(element);
    }

    // readText: everything left in the reader (which stays open).
    public static String O(Reader reader) throws IOException {
        StringWriter out = new StringWriter();
        char[] buffer = new char[8192];
        int count;
        while ((count = reader.read(buffer)) >= 0) out.write(buffer, 0, count);
        return out.toString();
    }
}
