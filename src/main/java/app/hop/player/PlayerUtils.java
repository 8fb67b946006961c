/*
 * Holds shared static state and helpers for the player code: theme colours and server settings, a
 * three-thread executor, a main-thread handler and a global byte counter. createPlayer sizes its
 * buffers from liveMode, bigBuffers and the heap limit, and sets byteListener on the HTTP factory so
 * that download callbacks raise bytesTransferred. startStatsReporting snapshots that counter and
 * hands one set of holder objects to both StatsPoller and PlayerLogger. logAndReport and
 * logThrottled always write to Logcat, and send remote reports to the executor only when diagUrl
 * is set.
 */
package app.hop.player;

import a1.BackgroundRunnable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeno.hopv3.HopLiveActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class PlayerUtils {
    public static final PlayerUtils INSTANCE = new PlayerUtils();

    /**
     * Colours are signed ARGB ints; these are only defaults, because the fields are public and not
     * final.
     */
    public static int accentColor = -1767148;
    public static int surfaceColor = -15396065;
    public static int cardColor = -14541007;
    /**
     * An empty diagUrl switches off remote reporting: logAndReport and startStatsReporting both
     * return before any network or stats work.
     */
    public static String diagUrl = "";
    public static String userAgent = "";

    /**
     * Three threads serve every runInBackground call; further tasks wait in the pool's queue until
     * a thread is free.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ConcurrentHashMap logoCache = new ConcurrentHashMap<>();
    /**
     * Grows by the byte count of each byteListener callback; AtomicLong lets adds from any thread
     * combine without a lock.
     */
    public static final AtomicLong bytesTransferred = new AtomicLong(0L);

    public static final ByteCountListener byteListener = new ByteCountListener();
    public static int targetBufferBytes;
    public static boolean bigBuffers;

    // ── Tid / format ──────────────────────────────────────────────────────────
    public static final String currentTimeText() {
        String pattern = "HH:mm";
        Locale locale = Locale.getDefault();
        // A fresh SimpleDateFormat per call keeps callers on different threads from sharing one
        // formatter's state.
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        String text = format.format(new Date());
        return text;
    }

    public static final String formatDuration(long durationMs) {
        // Integer division drops the sub-second part, so 59999 ms counts as 59 s.
        long totalSeconds = durationMs / 1000;
        if (totalSeconds < 0L) {
            // Negative durations show as 00:00 rather than with minus signs.
            totalSeconds = 0L;
        }

        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // Hours appear only when non-zero: 3725000 ms gives 1:02:05, while 65000 ms gives 01:05
        // with padded minutes.
        if (hours > 0L) {
            String pattern = "%d:%02d:%02d";
            Object[] args = new Object[]{hours, minutes, seconds};
            Locale locale = Locale.US;
            return String.format(locale, pattern, Arrays.copyOf(args, args.length));
        }

        String pattern = "%02d:%02d";
        Object[] args = new Object[]{minutes, seconds};
        Locale locale = Locale.US;
        return String.format(locale, pattern, Arrays.copyOf(args, args.length));
    }

    // ── UI-fabrikker ───────────────────────────────────────────────────────────
    public static final GradientDrawable roundedBackground(float radius, int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        // The radius is in pixels, not dp, so callers must convert it first if they want density
        // scaling.
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    public static final View createDotView(HopLiveActivity context, float diameterDp) {
        View dotView = new View(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, so the equal width and height below yield a round dot.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(-1756117);
        dotView.setBackground(gradientDrawable);
        int width = dpToPx(context, diameterDp);
        int height = dpToPx(context, diameterDp);
        dotView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return dotView;
    }

    public static final TextView createLabel(PlayerUtils utils, Activity context, float sizeSp, int color, int styleFlags) {
        // Bold is applied when bit value 8 is clear: styleFlags 0 gives bold text, and styleFlags
        // 8 keeps the default typeface.
        boolean bold = (styleFlags & 8) == 0;

        TextView textView = new TextView(context);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        if (bold) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        }

        textView.setShadowLayer(3.0f, 0.0f, 1.0f, -1728053248);
        return textView;
    }

    public static final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 10 dp at density 2.625 gives 26.25, so 26 px.
        return (int) (dp * density);
    }

    // ── Asynkron logning / telemetri ──────────────────────────────────────────
    public static final void logAndReport(final String event, final String message) {
        Log.i("HopNative", event + " " + message);

        if (diagUrl.length() == 0) {
            return;
        }
        // The upload runs on the executor as NetworkTask mode 1, so the caller does not block on
        // it.
        runInBackground(new NetworkTask(1, message, event));
    }

    /**
     * The caller owns both holders and must pass the same pair on every call for throttling to
     * work; their k fields carry the last log time and the skipped count between calls.
     */
    public static final void logThrottled(o5.p_2 lastLogTime, o5.o_2 suppressedCount, String event, String message) {
        long now = System.currentTimeMillis();

        // Højst én besked pr. 3 s; resten tælles og nævnes i den næste.
        if (now - lastLogTime.k < 3000L) {
            // Example: calls at 0 s, 1 s, 2 s and 3.5 s log the first, count the next two, then
            // log the fourth with (+2 skjult) appended.
            suppressedCount.k++;
            return;
        }

        lastLogTime.k = now;
        int count = suppressedCount.k;
        String suffix = count > 0 ? "  (+" + count + " skjult)" : "";
        logAndReport(event, message + suffix);
        // The counter resets only after a message went out, so the next suffix counts just the
        // messages skipped since then.
        suppressedCount.k = 0;
    }

    public static final void runInBackground(n5.a_2 task) {
        BackgroundRunnable background = new BackgroundRunnable(task, 17);
        executor.execute(background);
    }

    public static void startStatsReporting(Context context, o0.c0_2 player, String tag) {
        if (diagUrl.length() == 0) {
            return;
        }
        i1.f_2.f(context);

        // These holders are created once per call and handed to both StatsPoller and PlayerLogger,
        // so both work on the same instances, such as throughput.
        final o5.p_2 bufferingSince = new o5.p_2();
        final o5.m_2 logsEnabled = new o5.m_2();
        final o5.o_2 bufferEvents = new o5.o_2();
        final o5.p_2 lastLogTime = new o5.p_2();
        final o5.o_2 suppressedCount = new o5.o_2();
        final o5.p_2 lastBytes = new o5.p_2();
        // Starting values for the byte count and the time are taken at this call, before the
        // poller's first run.
        lastBytes.k = bytesTransferred.get();
        final o5.p_2 lastSampleTime = new o5.p_2();
        lastSampleTime.k = System.currentTimeMillis();
        final o5.n_2 throughput = new o5.n_2();
        final o5.p_2 lastStatsLogTime = new o5.p_2();
        Handler statsHandler = new Handler(Looper.getMainLooper());
        // The first poll runs 5 s later on the main looper.
        statsHandler.postDelayed(new StatsPoller(player, logsEnabled, lastSampleTime, throughput, lastBytes, lastStatsLogTime, tag, statsHandler), 5000L);

        PlayerLogger listener = new PlayerLogger(bufferingSince, logsEnabled, bufferEvents, player, tag, throughput, lastLogTime, suppressedCount);
        p0.f_2 analyticsCollector = player.s;
        analyticsCollector.f_3.a(listener);
    }

    // ── ExoPlayer-opsætning ───────────────────────────────────────────────────
    /**
     * liveMode=true giver mindre buffer og kortere read-timeout (15 s mod 20 s);
     * liveMode=false giver større buffer.
     */
    public static o0.c0_2 createPlayer(Context context, boolean liveMode, String userAgent) {
        final Context ctx = context;

        o0.k_2 nextRenderers = new io.github.anilbeesetti.nextlib.media3ext.ffdecoder.f_2(ctx, 0);

        nextRenderers.c = 1;
        nextRenderers.d = true;

        // Example: with a 256 MB heap limit in live mode without bigBuffers, desired is 64 MB and a
        // third of the heap is about 85 MB, so the budget is 64 MB; with a 64 MB heap the third is
        // about 21 MB and the 32 MB floor applies.
        long maxHeapBytes = Runtime.getRuntime().maxMemory();
        long desiredBytes;

        if (liveMode) {
            desiredBytes = (bigBuffers ? 96 : 64) * 1024L * 1024L;
        } else {
            desiredBytes = (bigBuffers ? 256 : 160) * 1024L * 1024L;
        }

        // Højst en tredjedel af heap'en, dog mindst 32 MB.
        long budgetBytes = Math.min(desiredBytes, maxHeapBytes / 3);

        if (budgetBytes < 33554432L) {
            budgetBytes = 33554432L;
        }

        // The budget never exceeds 256 MB, so the int cast cannot overflow.
        int allocationTargetBytes = (int) budgetBytes;
        targetBufferBytes = allocationTargetBytes;
        o0.j_2 loadControl;

        if (liveMode) {
            // Without bigBuffers, live playback starts after 1.5 s, resumes 4 s after a rebuffer, and
            // keeps between 10 s and 30 s buffered; bigBuffers raises the first three to 4 s, 8 s and
            // 20 s.
            final int bufferForPlaybackMs = bigBuffers ? 4000 : 1500;

            final int bufferForPlaybackAfterRebufferMs = bigBuffers ? 8000 : 4000;

            final int minBufferMs = bigBuffers ? 20000 : 10000;

            final int maxBufferMs = 30000;
            // The calls pair each value with its named lower bound, matching the order both
            // branches keep: the start and rebuffer thresholds are at most minBufferMs, which is
            // at most maxBufferMs.
            o0.j_2.a(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
            o0.j_2.a(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
            o0.j_2.a(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
            o0.j_2.a(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            o0.j_2.a(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");
            i1.d_2 allocator = new i1.d_2();

            loadControl = new o0.j_2(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, allocationTargetBytes, false);
        } else {
            final int minBufferMs = bigBuffers ? 120000 : 60000;

            final int bufferForPlaybackMs = bigBuffers ? 3000 : 1500;

            final int bufferForPlaybackAfterRebufferMs = bigBuffers ? 10000 : 5000;

            // For on-demand playback maxBufferMs equals minBufferMs, which is 60 s, or 120 s with
            // bigBuffers, and backBufferDurationMs is 0.
            final int maxBufferMs = minBufferMs;
            final int backBufferDurationMs = 0;
            o0.j_2.a(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
            o0.j_2.a(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
            o0.j_2.a(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
            o0.j_2.a(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            o0.j_2.a(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");
            o0.j_2.a(backBufferDurationMs, 0, "backBufferDurationMs", "0");
            i1.d_2 allocator = new i1.d_2();

            loadControl = new o0.j_2(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, allocationTargetBytes, false);
        }

        int connectTimeoutMs = 10000;
        int readTimeoutMs;
        if (liveMode) {
            readTimeoutMs = 15000;
        } else {
            readTimeoutMs = 20000;
        }

        boolean allowCrossProtocolRedirects = true;
        io.flutter.plugin.platform.z_2 httpFactory = new io.flutter.plugin.platform.z_2();
        // byteListener, whose a callback adds to bytesTransferred, is set on the HTTP factory
        // together with the user agent, the redirect flag and both timeouts.
        httpFactory.o = byteListener;
        httpFactory.p = userAgent;
        httpFactory.m = allowCrossProtocolRedirects;
        httpFactory.k = connectTimeoutMs;
        httpFactory.l = readTimeoutMs;

        m1.n_2 defaultExtractorsFactory = new m1.n_2();
        synchronized (defaultExtractorsFactory) {
            defaultExtractorsFactory.l = 9;
        }
        synchronized (defaultExtractorsFactory) {
            defaultExtractorsFactory.k = true;
        }

        o0.n_2 builder = new o0.n_2(ctx, new e1.q_2(nextRenderers, 3), new o0.c_2(ctx, 2));
        builder.b(loadControl);
        h0.d_2 audioAttributes = new h0.d_2(3);
        e1.s_2 mediaSourceFactory = new e1.s_2(httpFactory, defaultExtractorsFactory);
        int minRetryCount = 15;
        // bigBuffers doubles the count given to LoadErrorPolicy, from 15 to 30.
        if (bigBuffers) {
            minRetryCount = 30;
        }
        LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy(minRetryCount);
        mediaSourceFactory.g(loadErrorPolicy);
        builder.c(mediaSourceFactory);
        k0.a_2.i(!builder.s);
        k0.a_2.i(!builder.s);
        o0.c0_2 player = builder.a();
        player.B(audioAttributes, true);
        player.N();
        player.R = 1;
        player.A(2, 4, 1);
        return player;
    }

    // ── Track-beskrivelse / buffer-probe ──────────────────────────────────────
    public static final String describeTrack(o0.c0_2 player) {
        player.N();
        h0.o_2 current = player.M;
        // With no current format the whole description is just ?.
        if (current == null) {
            return "?";
        }

        String bitrate = "";
        // Bitrate is shown only when positive: 4500000 gives 4.5Mbit; otherwise the bitrate part
        // stays empty.
        if (current.j > 0) {
            String pattern = "%.1f";
            Object[] args = new Object[]{current.j / 1000000.0};
            Locale locale = Locale.US;
            String mbit = String.format(locale, pattern, Arrays.copyOf(args, args.length));
            bitrate = " " + mbit + "Mbit";
        }

        int width = current.u;
        int height = current.v;
        String sampleMime = current.n;
        if (sampleMime != null) {
            // Kun delen efter '/', fx "avc" i stedet for "video/avc".
            int slash = sampleMime.indexOf(47, 0);
            if (slash != -1) {
                sampleMime = sampleMime.substring(slash + 1, sampleMime.length());
            }
        }
        // A 1920x1080 video/avc track at 4500000 reads as 1920x1080 avc 4.5Mbit fps= followed by
        // current.w; a null mime prints as null.
        return width + "x" + height + " " + sampleMime + bitrate + " fps=" + current.w;
    }

    public static final String bufferedSeconds(o0.c0_2 player) {
        long getBufferedPositionMs = player.c();
        long getCurrentPositionMs = player.h();

        // Example: a buffered position of 12500 ms with a current position of 10000 ms gives 2.5;
        // a buffered position behind the current one clamps to 0.0.
        long bufferedRemainingMs = getBufferedPositionMs - getCurrentPositionMs;
        if (bufferedRemainingMs < 0L) {
            bufferedRemainingMs = 0L;
        }

        double seconds = bufferedRemainingMs / 1000.0;
        String pattern = "%.1f";
        Object[] args = new Object[]{seconds};
        Locale locale = Locale.US;
        return String.format(locale, pattern, Arrays.copyOf(args, args.length));
    }
}
