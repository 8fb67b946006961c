/*
 * Keeps all live-playback session state in static fields and runs the connect, retry and
 * source-switch cycle for one channel at a time. start resets the counters and picks the first URL
 * index. startPlayback builds a fresh player for urlIndex and attaches a PlayerListener. The
 * listener and retryTask then feed scheduleReconnect, whose restarts are queued on mainHandler
 * through ChannelClearRunnable. releasePlayer clears the static player first, which makes the old
 * player's listener ignore its callbacks. The HLS preference lives in hlsFallback, which covers
 * all channels, and in hlsChannels, which covers single channel ids; stop clears neither.
 */
package app.hop.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import h0.z0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import t3.x0_2;

public final class PlaybackManager {
/*
 *  HOP live playback backbone
 *
 *  ARKITEKTUR — én afspiller pr. app:
 *
 *  - Kun ÉN ExoPlayer kører til enhver tid. To SurfaceViews deler den
 *    samme afspiller; når previewView frigives, flyttes billedet til
 *    mainView.
 *
 *  - Forbindelsen genoprettes selv via PlayerListener + retryTask.
 */

    // === OPERATIONEL TILSTAND(SESSION) ===
    public static o0.c0_2 player;
    /**
     * null means playback is stopped; startPlayback and scheduleReconnect return early when it is
     * null.
     */
    public static LiveChannel channel;
    /**
     * Readers reduce it modulo urls.size() before indexing.
     */
    public static int urlIndex;
    /**
     * Reset only by start and not by a successful play, so reconnect delays keep growing for as
     * long as the same channel stays selected.
     */
    public static int retryCount;
    public static int errorCount;
    /**
     * Stall timestamps written and pruned to 90 s by PlayerListener, and cleared on each start.
     */
    public static final ArrayList<Long> stallTimes = new ArrayList<>();

    // === VINDUER ===
    public static SurfaceView mainView;
    public static SurfaceView previewView;
    /**
     * -1 means no position has been recorded; startPlayback resets it together with
     * lastPositionTime.
     */
    public static long lastPosition = -1L;
    public static long lastPositionTime;
    /**
     * Stays 0 until the first ready state after startPlayback.
     */
    public static long startTime;
    public static boolean playing;
    /**
     * Set when startPlayback begins loading, set to 0 on ready, and set again on the first stall
     * after that.
     */
    public static long bufferingSince;
    public static Context app;
    public static float pixelRatio = 1.0f;
    public static int videoWidth;
    public static int videoHeight;

    // HLS-fallback — aktiveres kun ved gentagne hak eller afkoder-fejl,
    // ikke som default.

    public static final HashSet<String> hlsChannels = new HashSet<>();
    /**
     * Set after repeated stalls. scheduleReconnect clears it when a matching URL fails before
     * anything has played.
     */
    public static boolean hlsFallback;
    // === UI-LYTTERE ===
    public static final CopyOnWriteArrayList<LiveUiCallback> listeners = new CopyOnWriteArrayList<>();

    public static void log(String msg) {
        PlayerUtils.logAndReport("NLIVE", msg);
    }

    /**
     * Posted 1000 ms after each startPlayback; every restart path removes it first, so only one is
     * pending at a time.
     */
    public static final app.emoji.EmojiTask retryTask = new app.emoji.EmojiTask(2);
    /**
     * All queued retries go through this handler, so stop can cancel every one of them with a
     * single call.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---- API ----

    public static void start(Context context, LiveChannel channel) {
        String id = channel.id;
        // app is refreshed even when the call returns early on the next line.
        app = context.getApplicationContext();
        // Starting the channel that already has a live player does nothing, so the counters are
        // not reset and the stream is not restarted.
        if (PlaybackManager.player != null && o5.g_2.a(PlaybackManager.channel != null ? PlaybackManager.channel.id : null, id)) return;

        PlaybackManager.channel = channel;
        retryCount = 0;
        errorCount = 0;
        stallTimes.clear();
        videoWidth = 0;
        videoHeight = 0;
        // A matching URL is chosen when the global fallback is on or this channel had a decoder
        // error. idx always equals i, so sw is the first matching index, and with no match the
        // index falls back to 0.
        if (hlsFallback || hlsChannels.contains(id)) {
            ArrayList urls = channel.urls;
            int n = urls.size();
            int idx = 0;
            int sw = -1;
            for (int i = 0; i < n; i = i+1) {
                String u = (String) urls.get(i);
                if (v5.g_2.N(u, ".m3u8")) {
                    sw = idx;
                    break;
                }
                idx = idx+1;
            }
            urlIndex = sw >= 0 ? sw : 0;
        } else {
            urlIndex = 0;
        }
        startPlayback();
    }

    public static void stop() {
        // Removes every queued callback, including retryTask and pending ChannelClearRunnable
        // retries, before releasing, so nothing already queued can bring the player back.
        mainHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        // With channel null, later calls to startPlayback or scheduleReconnect do nothing.
        channel = null;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            LiveUiCallback listener = (LiveUiCallback) it.next();
            listener.onSpinnerVisible(false);
            listener.onStatus(null);
        }
    }

    /**
     * Acts only when v is the current previewView. With a mainView present, the player is moved
     * there through H and the method returns. Otherwise y, F(null) and v(0, 0) run only when the
     * player's field P holds v's holder.
     */
    public static void releasePreview(SurfaceView v) {
        if (previewView == v) {
            previewView = null;
            o0.c0_2 p = player;
            if (p != null) {
                if (mainView != null) {
                    p.H(mainView);
                    Surface sf = mainView.getHolder().getSurface();
                    boolean klar = sf != null && sf.isValid();
                    log("billede → preview (vindue klar=" + klar + ")");
                    return;
                }
                p.N();
                SurfaceHolder hv = v.getHolder();
                p.N();
                // Frigør kun overfladen, hvis afspilleren stadig bruger denne holder
                if (hv != null && hv == p.P) {
                    p.N();
                    p.y();
                    p.F(null);
                    p.v(0, 0);
                }
            }
        }
    }

    // ---- Connection management ----

    public static void releasePlayer() {
        // player is set to null before the teardown calls, so the listener of p already fails its
        // identity check. Any exception during teardown is swallowed, and a second call does
        // nothing.
        o0.c0_2 p = player;
        if (p != null) {
            player = null;
            try {
                p.N();
                p.I(null);
                long positionUs = p.c0.s;
                new j0.c_2(x0_2.o);
                p.x();
            } catch (Exception ignored) {}
        }
    }

    public static void startPlayback() {
        LiveChannel current = channel;
        // Without a channel or with an empty URL list, nothing is released and any current player
        // keeps running.
        if (current == null) return;
        ArrayList urls = current.urls;
        if (urls.isEmpty()) return;
        // Example: with three URLs and urlIndex 4, urls[1] is played.
        String url = (String) urls.get(urlIndex % urls.size());

        // The old player is released before the new one is built, so at most one player exists at
        // a time.
        releasePlayer();
        startTime = 0;
        // playing false makes PlayerListener ignore buffering until the new player reports ready.
        playing = false;
        lastPosition = -1L;
        lastPositionTime = 0L;
        String mimeType = null;
        o0.c0_2 p = PlayerUtils.createPlayer(app, true, "Mozilla/5.0 (Linux; Android) HOPPlayer/3 ExoPlayer");
        PlayerUtils.startStatsReporting(app, p, "NLIVE");
        // The listener is registered and a surface attached before the player is published; the
        // preview view is used ahead of the main view.
        PlayerListener listener = new PlayerListener(p, current);
        p.m.a(listener);
        SurfaceView target = previewView != null ? previewView : mainView;
        if (target != null) p.H(target);
        player = p;

        h0.r_2 clippingBuilder = new h0.r_2();
        new z0_2();
        List emptyList = Collections.emptyList();
        x0_2 options = x0_2.o;
        h0.u_2 liveBuilder = new h0.u_2();
        h0.x_2 requestMetadata = h0.x_2.a;
        Uri uri = (url == null) ? null : Uri.parse(url);
        // HLS-kilder får egen live-konfiguration og MIME-type
        if (v5.g_2.N(url, ".m3u8")) {
            h0.u_2 hlsLiveBuilder = new h0.u_2();
            hlsLiveBuilder.a = PlayerUtils.bigBuffers ? 20000L : 10000L;
            liveBuilder = new h0.v(hlsLiveBuilder).a();
            mimeType = "application/x-mpegURL";
        }
        h0.w_2 localConfig = (uri != null) ? new h0.w_2(uri, mimeType, null, emptyList, options, -9223372036854775807L) : null;
        x0_2 mediaItems = t3.h0_2.n(new h0.z_2("", new h0.t_2(clippingBuilder), localConfig, new h0.v(liveBuilder), media.MediaInfo.EMPTY, requestMetadata));
        p.N();
        ArrayList sources = p.b(mediaItems);
        p.N();
        p.C(sources, -1, -9223372036854775807L, true);
        p.D(true);

        p.w();
        // Marks when this attempt started; the spinner shown next stays until state 3 hides it.
        bufferingSince = System.currentTimeMillis();
        Iterator it = listeners.iterator();
        while (it.hasNext()) ((LiveUiCallback) it.next()).onSpinnerVisible(true);

        mainHandler.removeCallbacks(retryTask);
        // retryTask is armed again 1000 ms after every start.
        mainHandler.postDelayed(retryTask, 1000);
    }

    /**
     * Called with permanent true for errors and false when a stream ends; retryCount rises on
     * every call.
     */
    public static void scheduleReconnect(boolean permanent) {
        LiveChannel cur = channel;
        if (cur == null) return;
        ArrayList urls = cur.urls;

        retryCount++;

        // When the global fallback is on, nothing has played since the last start and the failing
        // URL matches ".m3u8", the fallback is turned off, so later starts stop preferring that
        // kind of URL.
        if (permanent && hlsFallback && !playing) {
            String curUrl = (String) e5.h_2.e0(urlIndex % urls.size(), urls);
            if (curUrl != null && v5.g_2.N(curUrl, ".m3u8")) {
                hlsFallback = false;
            }
        }

        // Skift kilde ved fejl; en HLS-kilde beholdes, når den blot er sluttet.
        String currentUrl = (String) e5.h_2.e0(urlIndex % urls.size(), urls);
        boolean currentIsHls = currentUrl != null && v5.g_2.N(currentUrl, ".m3u8");
        // With only one URL the index never moves. Example: two URLs, index 0 on a non-matching
        // URL that ended with permanent false: the index becomes 1; a matching URL that ended
        // stays where it is.
        if (urls.size() > 1 && (permanent || !currentIsHls)) {
            urlIndex = (urlIndex + 1) % urls.size();
        }
        // retryCount 1–2 gives 300 ms, 3–6 gives 2000 ms and 7 or more gives 6000 ms; the status
        // text changes from the seventh call on.
        long delay = retryCount <= 2 ? 300L : retryCount <= 6 ? 2000L : 6000L;
        String status = retryCount > 6 ? "Kanalen svarer ikke — prøver igen…" : "Genforbinder…";

        // A first error retry shows no status, so one quick reconnect stays silent; an ended
        // stream always shows it.
        if (retryCount >= 2 || !permanent) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) ((LiveUiCallback) it.next()).onStatus(status);
        }
        releasePlayer();
        // retryTask is removed so it cannot fire before the delayed ChannelClearRunnable with 0
        // restarts the channel.
        mainHandler.removeCallbacks(retryTask);
        mainHandler.postDelayed(new ChannelClearRunnable(cur, 0), delay);
    }

}
