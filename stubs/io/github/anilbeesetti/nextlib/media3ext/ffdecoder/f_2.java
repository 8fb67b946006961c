// Stand-in for the FFmpeg extension's renderers factory.
package io.github.anilbeesetti.nextlib.media3ext.ffdecoder;

import android.content.Context;

public final class f_2 extends o0.k_2 {
    public f_2(Context context, int unused) {
        super(context);
    }
}
