// Stand-in for the media engine's renderers factory (settings kept; nothing is decoded here).
package o0;

import android.content.Context;

public class k_2 {
    public final Context context;
    /** Extension renderer mode. */
    public int c;
    /** Decoder fallback enabled. */
    public boolean d;

    public k_2(Context context) {
        this.context = context;
    }
}
