/*
 * Restarts live playback of the current channel at PlaybackManager.urlIndex; PlayerListener
 * posts it after switching to an HLS URL on repeated stalls. startPlayback releases the old player
 * and does nothing once stop has cleared the channel.
 */
package k1;

import app.hop.player.PlaybackManager;

public final class RestartPlayback implements Runnable {
    @Override
    public final void run() {
        PlaybackManager.startPlayback();
    }
}
