/*
 * Runs live TV end to end: MainActivity's hop/live calls (preview, play, stop) start
 * PlaybackManager on playlists and segments that a local StandInServer serves from a temporary
 * folder, and the tests watch NativeVideoView, HopLiveActivity and PlaybackManager's static fields
 * react. setUp writes the files and adds a /slow/ handler whose stall path is paced by the shared
 * semaphore. It then resets PlaybackManager's static state and builds MainActivity. tearDown stops
 * playback before the server, because that state outlives each test. await idles the Robolectric
 * main looper in small steps while the server and loader threads run in real time.
 */
package app.hop.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evmeno.hopv3.HopLiveActivity;
import com.evmeno.hopv3.MainActivity;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;
import java.util.AbstractMap.SimpleEntry;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import server.StandInServer;

/** Live TV through MainActivity's hop/live channel, on data the stand-in server serves. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that PlaybackManager's, PlayerListener's and the watchdog's System.currentTimeMillis
// follow the simulated clock the engine and the handlers run on.
@Config(instrumentedPackages = {"app.hop.player", "app.emoji"})
public class LiveJobsTest {
    // Root of the served files; each test writes into it before asking for URLs under
    // server.base().
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    StandInServer server;
    MainActivity main;
    // Starts with no permits, so stall.ts sends its first chunk and then one more per release()
    // call.
    final Semaphore more = new Semaphore(0);

    @Before public void setUp() throws Exception {
        File root = dir.getRoot();
        // Both master playlists point at the same v.m3u8 and differ only in bandwidth and
        // resolution, which the tests read back as a 1280x720 size event and a 1080p badge.
        write(root, "sd.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nv.m3u8\n");
        write(root, "hd.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=6000000,RESOLUTION=1920x1080\nv.m3u8\n");
        StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        // Sixty 10 s entries followed by ENDLIST.
        for (int i = 0; i < 60; i++) media.append("#EXTINF:10,\ns").append(i).append(".ts\n");
        write(root, "v.m3u8", media.append("#EXT-X-ENDLIST\n").toString());
        // A short fixed body that finishes, used where a stream has to end.
        write(root, "end.ts", "G".repeat(3760));
        // A real PNG, so the logo load can decode a bitmap into the cache.
        Files.copy(new File("src/main/res/drawable/ic_hop_play.png").toPath(), new File(root, "logo.png").toPath());
        // Port 0 lets the system choose a free port; server.base() gives the matching URL prefix.
        server = new StandInServer(root, 0).start();
        server.verbose = false;
        // /slow/hold.ts sends a chunk every 20 ms; /slow/stall.ts one at first, one per permit and, once HLS
        // is chosen, more again (a read waiting for data would hold up the player's release).
        server.http.createContext("/slow/", ex -> {
            ex.sendResponseHeaders(200, 0);
            boolean stall = ex.getRequestURI().getPath().endsWith("stall.ts");
            try (OutputStream out = ex.getResponseBody()) {
                // At most 1500 turns; for hold.ts, at 20 ms each, that is about 30 s of data.
                for (int i = 0; i < 1500; i++) {
                    if (!stall) Thread.sleep(20);
                    else if (i > 0 && !more.tryAcquire(20, TimeUnit.MILLISECONDS) && !PlaybackManager.hlsFallback) continue;
                    out.write(new byte[3760]);
                    out.flush();
                }
            } catch (Exception closedOrStopped) { }
        });
        // These static fields survive from earlier tests, so they are cleared before MainActivity
        // is built.
        PlaybackManager.hlsFallback = false;
        PlaybackManager.hlsChannels.clear();
        PlaybackManager.listeners.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After public void tearDown() {
        // The player is static, so it must be stopped here or the next test would start with it
        // still set.
        PlaybackManager.stop();
        server.stop();
    }

    static void write(File root, String name, String text) throws Exception {
        File f = new File(root, name);
        // Makes subfolders such as epg/ for names that contain a slash.
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Fails after 20 s by System.currentTimeMillis; each turn runs the main-looper posts due
        // in the next 50 ms, then sleeps 2 ms so background threads get real time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    static Map<String, Object> channel(String id, String name, String logo, String... urls) {
        // Map.of rejects nulls, so callers pass "" for a missing logo or URL.
        return Map.of("id", id, "name", name, "num", "1", "logo", logo, "urls", List.of(urls));
    }

    r4.j_2 live(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Reads keyValues as key, value pairs; an odd count throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        return main.call("hop/live", method, args);
    }

    static String b64(String text) {
        // NO_WRAP keeps the encoded title on one line inside the JSON string; the test expects the
        // activity to show it decoded.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    static boolean playing() {
        return PlaybackManager.player != null && PlaybackManager.player.o() == 3;
    }

    @Test public void previewPlaysOnTheNativeViewAndStops() throws Exception {
        // Made before preview so its spinner and message follow playback from the start.
        NativeVideoView view = (NativeVideoView) main.createView("hop/native-video", 1, null, 0, 0, 0, 0);
        assertEquals(true, live("preview", "ch", channel("p", "Prev", "", server.base() + "sd.m3u8")).value);
        assertEquals(View.VISIBLE, view.spinner.getVisibility());
        await(LiveJobsTest::playing);
        // After playing, another 100 ms lets the queued UI updates hide the spinner.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.spinner.getVisibility());
        assertTrue(main.eventChannel.sent.contains(new SimpleEntry<>("size", Map.of("w", 1280, "h", 720))));
        // The surface keeps 16:9 and fills the frame in one direction.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.surface.getLayoutParams();
        // Height is rounded to a whole pixel, so an error of one pixel moves lp.height * 1280 by
        // 1280, which is the tolerance.
        assertTrue(lp.width > 0 && Math.abs(lp.width * 720 - lp.height * 1280) <= 1280);
        assertTrue(lp.width == view.container.getWidth() || lp.height == view.container.getHeight());

        // A channel whose URLs are all empty plays nothing (the current one goes on) and still answers true.
        assertEquals(true, live("preview", "ch", channel("q", "Tom", "", "")).value);
        assertEquals("p", PlaybackManager.channel.id);
        // Puts a status on screen so the check below shows that stop clears it.
        view.onStatus("Genforbinder…");
        assertEquals(true, live("stop").value);
        assertNull(PlaybackManager.player);
        assertEquals(View.GONE, view.message.getVisibility());
        assertEquals(View.GONE, view.spinner.getVisibility());
    }

    @Test public void fullScreenShowsChannelGuideAndBrowses() throws Exception {
        // In seconds, like the EPG timestamps.
        long now = System.currentTimeMillis() / 1000;
        String ev = "{\"title\":\"%s\",\"start\":\"2025-06-01 %s:00\",\"stop\":\"2025-06-01 %s:00\",\"start_timestamp\":\"%d\",\"stop_timestamp\":\"%d\"}";
        // Nyheder runs from now-600 to now+1230: 600 of 1830 s have passed (fraction 0.33) and
        // 1230 s, 20.5 min, remain, shown as "20 min tilbage".
        write(dir.getRoot(), "epg/c2", "{\"epg_listings\":[" + String.format(ev, b64("Nyheder"), "20:00", "20:30", now - 600, now + 1230)
                + "," + String.format(ev, b64("Vejret"), "20:30", "21:00", now + 1230, now + 3030) + "]}");
        write(dir.getRoot(), "epg/c1", "{\"epg_listings\":[]}");
        write(dir.getRoot(), "epg/c3", "{\"epg_listings\":[]}");
        String b = server.base();
        // Index 1 picks c2, the hd channel with a logo.
        r4.j_2 r = live("play", "channels", List.of(channel("c1", "Kanal 1", "", b + "sd.m3u8"),
                channel("c2", "Kanal 2", b + "logo.png", b + "hd.m3u8"), channel("c3", "Kanal 3", "", b + "sd.m3u8")),
                "index", 1, "epgBase", b + "epg/");
        // The answer comes only when the started activity returns a result, so the call is not
        // done yet.
        assertFalse(r.done);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(7301, started.requestCode);
        // Started and resumed but not laid out on a window: with a known video size every layout pass
        // sets new surface params (updateSurfaceLayout), which Robolectric's looper runs without end.
        ActivityController<HopLiveActivity> c = Robolectric.buildActivity(HopLiveActivity.class, started.intent)
                .create().start().postCreate(null).resume();
        HopLiveActivity a = c.get();
        assertEquals("Kanal 2", a.nameView.getText().toString());
        assertTrue(a.clockView.getText().toString().matches("\\d\\d:\\d\\d"));
        // Logo, guide and resolution arrive from background work, so they are awaited together.
        await(() -> a.logoView.getDrawable() != null && "Nyheder".equals(a.nowView.getText().toString())
                && "1080p".equals(a.resolutionView.getText().toString()));
        // The shown bitmap is the very object cached for that logo URL.
        assertSame(PlayerUtils.logoCache.get(b + "logo.png"), ((BitmapDrawable) a.logoView.getDrawable()).getBitmap());
        assertEquals("20:00\u201320:30", a.nowTimeView.getText().toString());
        assertEquals("20 min tilbage", a.leftView.getText().toString());
        assertEquals(600f / 1830f, a.progressBar.fraction, 0.01f);
        assertEquals("\u2192 20:30  Vejret", a.nextView.getText().toString());

        // Down shows channel 3 at once and commits it 450 ms later; a channel without a guide hides the now row.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("Kanal 3", a.nameView.getText().toString());
        assertEquals(View.GONE, a.nowRow.getVisibility());
        // Browsing changes only the bars; playback switches when the delay runs out.
        assertEquals("c2", PlaybackManager.channel.id);
        ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS);
        assertEquals("c3", PlaybackManager.channel.id);
        // Two channel-up presses in a row make one commit, two channels up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        // Each press restarts the 450 ms delay: presses at 0 and 300 ms commit at 750 ms, so c3
        // still plays at 600 ms and, at 800 ms, index 2 - 2 = 0, c1.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("c3", PlaybackManager.channel.id);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("c1", PlaybackManager.channel.id);
        // The bars hide after 5 s; left brings them back. The ticker keeps the clock.
        a.clockView.setText("");
        // 61 s spans the 5 s bar timeout and at least one minute change.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.topBar.getVisibility());
        assertTrue(a.clockView.getText().toString().matches("\\d\\d:\\d\\d"));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.VISIBLE, a.topBar.getVisibility());
        assertEquals(View.VISIBLE, a.bottomBar.getVisibility());

        // From c1, down browses to index 1; Enter finishes the activity with it, and that index
        // becomes the call's value.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(a.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(1, r.value);
        c.pause().stop().destroy();

        // No playable channel: the activity returns at once.
        r = live("play", "channels", List.of(channel("x", "X", "")), "index", 3);
        started = shadowOf(main).getNextStartedActivityForResult();
        HopLiveActivity empty = Robolectric.buildActivity(HopLiveActivity.class, started.intent).create().start().get();
        assertTrue(empty.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(empty).getResultCode(), shadowOf(empty).getResultIntent());
        assertEquals(0, r.value);
    }

    @Test public void recoveryReconnectsAndPrefersHls() throws Exception {
        NativeVideoView view = (NativeVideoView) main.createView("hop/native-video", 1, null, 0, 0, 0, 0);
        String b = server.base();
        // A decoder error on a .ts URL switches to the channel's HLS URL and remembers the channel.
        live("preview", "ch", channel("d", "D", "", b + "slow/hold.ts", b + "sd.m3u8"));
        await(LiveJobsTest::playing);
        o0.c0_2 old = PlaybackManager.player;
        // Calls the first listener directly with code 4001, without a real decoder fault.
        old.m.listeners.get(0).onPlayerError(new h0.i0_2(4001, new IllegalStateException("decoder")));
        assertNull(PlaybackManager.player);
        assertEquals(1, PlaybackManager.urlIndex);
        assertTrue(PlaybackManager.hlsChannels.contains("d"));
        await(LiveJobsTest::playing);
        live("stop");

        int closed;
        // Opens and closes a socket to get a port nothing listens on, so a.ts is refused.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        // Index 0 is refused, 1 ends, 2 stalls and 3 is HLS.
        live("preview", "ch", channel("a", "A", "", "http://127.0.0.1:" + closed + "/a.ts", b + "end.ts",
                b + "slow/stall.ts", b + "hd.m3u8"));
        // Unreachable: the load keeps retrying until the watchdog gives up after 12 s of buffering.
        await(() -> PlaybackManager.urlIndex == 1);
        assertEquals(1, PlaybackManager.retryCount);
        assertTrue(ShadowLog.getLogsForTag("HopNative").stream().anyMatch(l -> l.msg.contains("hænger 12 s i buffer (A)")));
        assertEquals("Genforbinder…", view.message.getText().toString());
        // The stream ends: the next URL after 300 ms.
        await(() -> PlaybackManager.urlIndex == 2);
        assertEquals(2, PlaybackManager.retryCount);
        assertEquals(View.VISIBLE, view.message.getVisibility());
        // Two stalls on the .ts URL: HLS for the rest of the session.
        await(() -> PlaybackManager.stallTimes.size() == 1);
        assertEquals(View.VISIBLE, view.spinner.getVisibility());
        // One permit lets one chunk through before the stream stalls again; the second stall sets
        // hlsFallback, which also lets the handler send freely while the player moves to hd.m3u8.
        more.release();
        await(() -> PlaybackManager.hlsFallback && PlaybackManager.urlIndex == 3 && playing());
        assertEquals(View.GONE, view.message.getVisibility());
        live("stop");
        // hlsFallback is still set, so the new channel starts straight on its HLS URL at index 1
        // and skips end.ts.
        assertEquals(true, live("preview", "ch", channel("e", "E", "", b + "end.ts", b + "sd.m3u8")).value);
        assertEquals(1, PlaybackManager.urlIndex);
    }
}
