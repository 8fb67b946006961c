// Stand-in for the Flutter engine's platform view (io.flutter.plugin.platform.PlatformView).
package io.flutter.plugin.platform;

import android.view.View;

public interface g_2 {
    /** The view put on the screen. */
    View d();

    /** Dispose. */
    void a();
}
