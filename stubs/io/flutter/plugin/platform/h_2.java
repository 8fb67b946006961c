// Stand-in for the Flutter engine's platform view factory (io.flutter.plugin.platform.PlatformViewFactory).
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class h_2 {
    public final s4.m_2 createArgsCodec;

    public h_2(s4.m_2 createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract g_2 a(Context context, int viewId, Object args);
}
