/*
 * Surface callback of a NativeVideoView (mode 3): when the view's surface is created, the shared
 * player is bound to it through SurfaceRunnable, which acts only while this view owns mainView and
 * no preview view holds the player. Changes and destruction are left to the player.
 */
package a5;

import android.view.SurfaceHolder;

import app.hop.player.NativeVideoView;
import app.hop.player.PlaybackManager;
import app.hop.player.SurfaceRunnable;

public final class SurfaceCreatedCallback implements SurfaceHolder.Callback {
    public final int mode;
    public final NativeVideoView view;

    public SurfaceCreatedCallback(NativeVideoView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        switch (this.mode) {
            case 3:
                // Posted so the player's own holder callback sees the new surface first; stop
                // clears it along with every other queued callback.
                PlaybackManager.mainHandler.post(new SurfaceRunnable(this.view, 1));
                return;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
