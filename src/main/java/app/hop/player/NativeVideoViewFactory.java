/*
 * Creates a new NativeVideoView for every platform view request; the view id and the creation
 * argument are ignored.
 */
package app.hop.player;

import android.content.Context;

public final class NativeVideoViewFactory extends io.flutter.plugin.platform.h_2 {
    public NativeVideoViewFactory(s4.m_2 createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public final io.flutter.plugin.platform.g_2 a(Context context, int viewId, Object obj) {
        return new NativeVideoView(context);
    }
}
