/*
 * Deferred playback start: when run, it restarts PlaybackManager only if the channel it captured
 * is still the current one and no player exists.
 */
package app.hop.player;

public final class ChannelClearRunnable implements java.lang.Runnable {
    public final int kind;
    public final LiveChannel channel;

    public ChannelClearRunnable(LiveChannel liveChannel, int kind) {
        this.kind = kind;
        this.channel = liveChannel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LiveChannel liveChannel = PlaybackManager.channel;
                LiveChannel liveChannel2 = this.channel;
                // Reference comparison: if another channel was chosen meanwhile, or a player is
                // already running, this run does nothing, so a late task cannot replace the newer
                // session.
                if (liveChannel == liveChannel2 && PlaybackManager.player == null) {
                    PlaybackManager.startPlayback();
                    return;
                }
                return;
            default:
                LiveChannel liveChannel3 = PlaybackManager.channel;
                LiveChannel liveChannel4 = this.channel;
                if (liveChannel3 == liveChannel4 && PlaybackManager.player == null) {
                    PlaybackManager.startPlayback();
                    return;
                }
                return;
        }
    }
}
