// Stand-in for Kotlin's Charsets object.
package v5;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class a_2 {
    // Charsets.UTF_8
    public static final Charset a = StandardCharsets.UTF_8;

    private a_2() {
    }
}
