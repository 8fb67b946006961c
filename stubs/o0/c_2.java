// Stand-in for the media engine's player-builder supplier the caller hands in (kept, with no further effect here).
package o0;

import android.content.Context;

public final class c_2 {
    public final Context context;
    public final int kind;

    public c_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
