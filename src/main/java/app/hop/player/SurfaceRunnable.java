/*
 * Runs one of two jobs for a NativeVideoView: mode 0 resizes its surface, and any other mode
 * rebinds the shared player to that surface.
 */
package app.hop.player;

import android.view.SurfaceView;

public final class SurfaceRunnable implements Runnable {
    public final int mode;
    public final NativeVideoView view;

    public SurfaceRunnable(NativeVideoView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        o0.c0_2 player;
        switch (mode) {
            case 0:
                view.updateSurfaceSize();
                return;

            default:
                SurfaceView surfaceView = view.surface;
                // Bind afspilleren til dette surface, hvis viewet stadig er det aktive.
                if (PlaybackManager.mainView == surfaceView && PlaybackManager.previewView == null && (player = PlaybackManager.player) != null) {
                    player.H(surfaceView);
                }
                return;
        }
    }
}
