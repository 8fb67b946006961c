/*
 * Reacts to events from one player instance and writes the results into PlaybackManager's shared
 * static state. Every handler first checks that its player is still PlaybackManager.player, so
 * events from a released or replaced player are ignored. Video size reports are copied into
 * PlaybackManager and passed to the UI callbacks. Errors are logged and then handled in one of
 * three ways: in place on the same player, as a decoder error with a switch to an HLS URL and a
 * quick retry, or through scheduleReconnect. State changes drive the spinner, the status text,
 * stall counting and the reconnect after the stream ends.
 */
package app.hop.player;

import h0.b1_2;
import media.PlaybackListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One instance is created for each new player in PlaybackManager.startPlayback and registered on
 * p.m, and it keeps the player and channel it was built for.
 */
public final class PlayerListener implements PlaybackListener {
/*
*  Player listener:
*  - video size og aspect ratio
*  - fejlhåndtering
*  - start/stop
*/
    public final o0.c0_2 player;
    /**
     * The channel that was current when the player was built; the error path searches this
     * channel's URLs, while the stall path in v reads PlaybackManager.channel instead.
     */
    public final app.hop.player.LiveChannel channel;

    public PlayerListener(o0.c0_2 player, app.hop.player.LiveChannel channel) {
        this.player = player;
        this.channel = channel;
    }
    /**
     * Fields a and b are used as width and height, and c is stored into
     * PlaybackManager.pixelRatio; listeners get all three in the order pixel ratio, width, height.
     */
    @Override public final void onVideoSizeChanged(b1_2 videoSize) {
        if (app.hop.player.PlaybackManager.player != player) return;
        int w = videoSize.a;
        int h = videoSize.b;
        // A report with a zero or negative dimension is skipped completely, so the previous size
        // stays and listeners are not told.
        if (w > 0 && h > 0) {
            app.hop.player.PlaybackManager.videoWidth = w;
            app.hop.player.PlaybackManager.videoHeight = h;
            app.hop.player.PlaybackManager.pixelRatio = videoSize.c;
            Iterator it = app.hop.player.PlaybackManager.listeners.iterator();
            while (it.hasNext()) {
                ((LiveUiCallback) it.next()).onVideoSize(app.hop.player.PlaybackManager.pixelRatio,
                        app.hop.player.PlaybackManager.videoWidth, app.hop.player.PlaybackManager.videoHeight);
            }
        }
    }
    /**
     * Chooses the recovery by error.k, and every branch changes shared PlaybackManager state,
     * which is why the identity check has to come first.
     */
    @Override public final void onPlayerError(h0.i0_2 error) {

        if (app.hop.player.PlaybackManager.player != player) return;
        Throwable cause = error.getCause();
        String message = cause != null ? cause.getMessage() : null;
        // The line prints urlIndex under the label url=, the code from a(), the cause's simple
        // class name and its message passed through v5.g_2.V with 120; a missing cause prints
        // "null" for both.
        app.hop.player.PlaybackManager.log("fejl " + channel.name
                + " url=" + app.hop.player.PlaybackManager.urlIndex
                + " code=" + error.a()
                + " " + (cause != null ? cause.getClass().getSimpleName() : null)
                + ": " + (message != null ? v5.g_2.V(message, 120) : null));
        // Code 1002 is handled on the same player: z is called with the sentinel value and g(),
        // then w(). Nothing is released and no reconnect is queued, so errorCount and retryCount
        // stay unchanged.
        if (error.k == 1002) {
            player.z(-9223372036854775807L,
                    player.g());
            player.w();
            return;
        }

        int code = error.k;
        // Codes 4001 through 4005 (the upper bound is exclusive) take the decoder-error path;
        // every other code falls through to scheduleReconnect(true).
        if (4001 <= code && code < 4006) {
            String codecDetail = "";
            // Walks the whole cause chain, starting with the error itself, and appends one block
            // for each MediaCodec.CodecException it finds, so nested codec exceptions all appear
            // in a single log line.
            for (Throwable t = error; t != null; ) {
                if (t instanceof android.media.MediaCodec.CodecException) {
                    android.media.MediaCodec.CodecException ce = (android.media.MediaCodec.CodecException) t;
                    codecDetail = codecDetail + " codec=" + ce.getErrorCode()
                            + " diag=" + ce.getDiagnosticInfo()
                            + " transient=" + ce.isTransient()
                            + " recoverable=" + ce.isRecoverable();
                }
                t = t.getCause();
            }
            // Nothing is logged when no CodecException was found in the chain.
            if (codecDetail.length() > 0) app.hop.player.PlaybackManager.log("afkoder-detaljer:" + codecDetail);
            // Afkoder-fejl: skift til første HLS-kilde (hvis den aktuelle ikke er HLS) og prøv straks igen
            app.hop.player.PlaybackManager.errorCount++;
            ArrayList urls = channel.urls;
            // sw stays -1 when no URL matches ".m3u8"; the loop stops at the first match, so sw is
            // the lowest matching index.
            int sw = -1;
            int n = urls.size();
            int i = 0;
            while (true) {
                if (i >= n) break;
                String u = (String) urls.get(i);
                if (v5.g_2.N(u, ".m3u8")) { sw = i; break; }
                i++;
            }
            // The current URL is found with urlIndex modulo the list size, the same rule
            // startPlayback uses to pick what it plays.
            String currentUrl = (String) e5.h_2.e0(app.hop.player.PlaybackManager.urlIndex % urls.size(), urls);
            // The switch happens only when a matching URL exists and the current one does not
            // match. The channel id then goes into hlsChannels, so a later start of this channel
            // begins on that URL. Example: with urls [x, y] where only y matches, urlIndex 0
            // gives sw 1, and urlIndex becomes 1.
            if (sw >= 0 && !v5.g_2.N(currentUrl != null ? currentUrl : "", ".m3u8")) {
                app.hop.player.PlaybackManager.urlIndex = sw;
                app.hop.player.PlaybackManager.hlsChannels.add(channel.id);
            }
            // Looked up without the modulo; the value only chooses the label HLS or samme in the
            // log line.
            String next = (String) e5.h_2.e0(app.hop.player.PlaybackManager.urlIndex, urls);
            app.hop.player.PlaybackManager.log("afkoder-fejl #" + app.hop.player.PlaybackManager.errorCount
                    + " " + channel.name + " → prøver straks igen ("
                    + (next != null && v5.g_2.N(next, ".m3u8") ? "HLS" : "samme") + ")");
            // Releasing first leaves PlaybackManager.player null, so any late callback to this
            // listener stops at the identity check.
            app.hop.player.PlaybackManager.releasePlayer();
            // The pending retryTask is removed so it cannot run alongside the ChannelClearRunnable
            // retry.
            app.hop.player.PlaybackManager.mainHandler.removeCallbacks(app.hop.player.PlaybackManager.retryTask);
            // The delay grows with errorCount: 200 ms for the first decoder error, 1000 ms for the
            // second to the sixth, and 2500 ms after that. Example: the third error waits 1000 ms.
            app.hop.player.PlaybackManager.mainHandler.postDelayed(new app.hop.player.ChannelClearRunnable(channel, 1),
                    app.hop.player.PlaybackManager.errorCount <= 1 ? 200L
                    : app.hop.player.PlaybackManager.errorCount <= 6 ? 1000L : 2500L);
            return;
        }
        // permanent true makes scheduleReconnect move on to the next URL whenever the channel has
        // more than one.
        app.hop.player.PlaybackManager.scheduleReconnect(true);
    }
    /**
     * Only states 2, 3 and 4 are handled; any other value does nothing.
     */
    @Override public final void onPlaybackStateChanged(int state) {
        if (app.hop.player.PlaybackManager.player != player) return;
        switch (state) {
            case 2:
                // Set only when it is 0, so repeated state-2 events keep the time of the first
                // one; state 3 sets it back to 0.
                if (app.hop.player.PlaybackManager.bufferingSince == 0L) app.hop.player.PlaybackManager.bufferingSince = System.currentTimeMillis();
                Iterator it = app.hop.player.PlaybackManager.listeners.iterator();
                while (it.hasNext()) ((LiveUiCallback) it.next()).onSpinnerVisible(true);
                // Hvert hak huskes i 90 s; ved 2+ hak på en .ts-kilde skiftes til HLS resten af sessionen
                if (app.hop.player.PlaybackManager.playing) {
                    // Stalls are counted only while playing is true, and startPlayback sets
                    // playing to false, so buffering during the first load of a new player is
                    // never counted.
                    long now = System.currentTimeMillis();
                    ArrayList<Long> times = app.hop.player.PlaybackManager.stallTimes;
                    times.add(now);
                    Iterator<Long> timeIt = times.iterator();
                    // Old entries are removed after the new time is added, so times.size() is the
                    // number of stalls in the last 90,000 ms, this one included.
                    while (timeIt.hasNext()) {
                        if (now - timeIt.next() > 90000L) timeIt.remove();
                    }
                    app.hop.player.LiveChannel current = app.hop.player.PlaybackManager.channel;
                    if (current != null) {
                        ArrayList urls = current.urls;
                        String currentUrl = (String) e5.h_2.e0(app.hop.player.PlaybackManager.urlIndex % urls.size(), urls);
                        // The second stall inside the window on a URL that does not match ".m3u8"
                        // triggers the switch; a matching URL never does.
                        if (currentUrl != null && times.size() >= 2 && !v5.g_2.N(currentUrl, ".m3u8")) {
                            // hlsIndex counts the non-matching URLs before the first ".m3u8"
                            // match, so it ends as that match's index, or -1 when nothing matches.
                            // Example: in [x, y, z] where only z matches, hlsIndex is 2.
                            int hlsIndex = 0;
                            int n = urls.size();
                            int i = 0;
                            while (true) {
                                if (i >= n) {
                                    hlsIndex = -1;
                                    break;
                                }
                                String u = (String) urls.get(i);
                                i++;
                                if (v5.g_2.N(u, ".m3u8")) break;
                                hlsIndex++;
                            }
                            if (hlsIndex >= 0) {
                                app.hop.player.PlaybackManager.log("hak x" + times.size() + " på .ts (" + current.name
                                        + ") → skifter til HLS resten af sessionen");
                                // Unlike hlsChannels, this flag is global: PlaybackManager.start
                                // then picks a matching URL for every channel until
                                // scheduleReconnect clears it.
                                app.hop.player.PlaybackManager.hlsFallback = true;
                                app.hop.player.PlaybackManager.urlIndex = hlsIndex;
                                // Clearing the history makes the new source start counting stalls
                                // from zero.
                                times.clear();
                                // The restart is posted as k1.RestartPlayback on the main handler rather than
                                // done here.
                                app.hop.player.PlaybackManager.mainHandler.post(new k1.RestartPlayback());
                            }
                            return;
                        }
                    }
                }
                break;
            case 3:
                // Setting playing arms the stall counting in state 2 and blocks the HLS fallback
                // reset in scheduleReconnect.
                app.hop.player.PlaybackManager.playing = true;
                app.hop.player.PlaybackManager.bufferingSince = 0L;
                // Records only the first ready after startPlayback set startTime to 0.
                if (app.hop.player.PlaybackManager.startTime == 0L) app.hop.player.PlaybackManager.startTime = System.currentTimeMillis();
                Iterator it2 = app.hop.player.PlaybackManager.listeners.iterator();
                while (it2.hasNext()) {
                    LiveUiCallback l = (LiveUiCallback) it2.next();
                    l.onSpinnerVisible(false);
                    // onStatus(null) clears any reconnect text that scheduleReconnect showed.
                    l.onStatus(null);
                }
                break;
            case 4:
                app.hop.player.PlaybackManager.log("ended " + channel.name);
                // permanent false keeps a URL that matches ".m3u8" and moves on only from a URL
                // that does not.
                app.hop.player.PlaybackManager.scheduleReconnect(false);
                break;
        }

    }
}
