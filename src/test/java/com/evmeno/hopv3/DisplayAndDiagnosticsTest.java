/*
 * Drives MainActivity's method-call entry points under Robolectric: display-mode selection through
 * "hop/display" and refresh-rate matching against faked display modes, the retry delays
 * LoadErrorPolicy gives for different load failures, and whether a "hop/live" preview posts
 * diagnostic lines to a local HTTP server. The display tests share onTv, which installs the modes;
 * the diagnostics test serves a temporary folder and stops playback and server in a finally block.
 */
package com.evmeno.hopv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Display;

import app.hop.player.LoadErrorPolicy;
import app.hop.player.PlaybackManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DisplayAndDiagnosticsTest {
    /**
     * Expected from d for failures the policy does not retry; it equals Long.MIN_VALUE + 1.
     */
    static final long NO_RETRY = -9223372036854775807L;

    /** A MainActivity on a display (an activity context) whose current resolution offers 24, 50, 60 and 120 Hz, and 4K offers 100 Hz. */
    static MainActivity onTv() {
        // Activity contexts are switched on so main.getDisplay() gives a display; the property is
        // cleared in the finally so later builds in the same JVM don't inherit it.
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Display display = main.getDisplay();
            int w = display.getMode().getPhysicalWidth(), h = display.getMode().getPhysicalHeight();
            // Ids 1 to 4 share the current physical size and differ only in rate; id 5 is the only
            // mode at 3840x2160.
            ShadowDisplayManager.setSupportedModes(display.getDisplayId(), new Display.Mode(1, w, h, 24f),
                    new Display.Mode(2, w, h, 50f), new Display.Mode(3, w, h, 60f), new Display.Mode(4, w, h, 120f),
                    new Display.Mode(5, 3840, 2160, 100f));
            return main;
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    @Test
    public void setFpsPicksTheDisplayModeAndResetHandsItBack() {
        MainActivity main = onTv();
        // 50 fps matches mode 2 (50 Hz) exactly, which the window then prefers; reset returns true
        // and puts the preference back to 0.
        assertEquals(50.0, (double) main.call("hop/display", "setFps", Map.of("fps", 50.0)).value, 0.01);
        assertEquals(2, main.getWindow().getAttributes().preferredDisplayModeId);
        assertEquals(true, main.call("hop/display", "reset", null).value);
        assertEquals(0, main.getWindow().getAttributes().preferredDisplayModeId);
        assertEquals(0.0, (double) main.call("hop/display", "setFps", Map.of("fps", 0.0)).value, 0.0);
    }

    @Test
    public void refreshRateCandidatesAndTieBreak() {
        MainActivity main = onTv();
        // 100 Hz would fit 25 fps better, but it is another resolution.
        assertEquals(50.0, main.matchRefreshRate(25.0), 0.01);
        // 60 and 120 both fit 30 fps exactly: the higher rate wins.
        assertEquals(120.0, main.matchRefreshRate(30.0), 0.01);
        // Deviation outweighs rate: at 24.5 fps, 24 Hz (0.5 off) beats 50 Hz (1 off 49); 120 Hz (2.5 off) is out.
        assertEquals(24.0, main.matchRefreshRate(24.5), 0.01);
        // Nothing within 1.2 Hz of a multiple of 1000 fps: the current mode (60 Hz, id 0) stays.
        assertEquals(60.0, main.matchRefreshRate(1000.0), 0.01);
        // After these calls, the last of which found no candidate, the window's preferred mode id
        // is still 0.
        assertEquals(0, main.getWindow().getAttributes().preferredDisplayModeId);
    }

    @Test
    public void loadErrorPolicyDelays() {
        LoadErrorPolicy policy = new LoadErrorPolicy(15);
        // Each assert passes one failure to d: 404, a parse error and a missing file are not
        // retried, 408, 429 and 503 give delays that differ by status and by the last constructor
        // argument, and a 407 found only in the cause's message gets 5000.
        assertEquals(NO_RETRY, policy.d(new a1.b0_2(null, null, new m0.u_2(404, null), 1)));
        assertEquals(1200, policy.d(new a1.b0_2(null, null, new m0.u_2(408, null), 1)));
        assertEquals(2600, policy.d(new a1.b0_2(null, null, new m0.u_2(429, null), 3)));
        assertEquals(3000, policy.d(new a1.b0_2(null, null, new m0.u_2(503, null), 4)));
        assertEquals(NO_RETRY, policy.d(new a1.b0_2(null, null, new h0.h0_2("not a playlist"), 1)));
        assertEquals(NO_RETRY, policy.d(new a1.b0_2(null, null, new FileNotFoundException("gone"), 1)));
        IOException proxy = new IOException("tunnel", new IOException("Unable to tunnel through proxy (407)"));
        assertEquals(5000, policy.d(new a1.b0_2(null, null, proxy, 1)));
    }

    @Test
    public void diagnosticsReachTheEndpointOnlyWhenSet() throws Exception {
        File folder = Files.createTempDirectory("diag").toFile();
        // Two 300-second segments and an end marker make a finished playlist served from the
        // temporary folder.
        Files.writeString(new File(folder, "live.m3u8").toPath(),
                "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:300,\na.ts\n#EXTINF:300,\nb.ts\n#EXT-X-ENDLIST\n");
        StandInServer server = new StandInServer(folder, 0).start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            main.call("hop/live", "preview", preview("1", server.base() + "live.m3u8", server.base() + "diag"));
            // With a diagUrl set, playback posts JSON bodies whose "log" text holds these markers;
            // the first body opens with a header carrying the devId given to preview.
            UpdateAndCastTest.await(() -> posted(server, "START efter") && posted(server, "hentet "));
            JSONObject line = new JSONObject(server.posted.get(0));
            assertTrue(line.getString("log").startsWith("=== ANDROID_NLIVE box-7 ==="));

            main.call("hop/live", "preview", preview("2", server.base() + "live.m3u8", ""));
            // The pause lets posts from the first preview arrive before the list is cleared, so
            // only the second preview, with an empty diagUrl, is measured.
            Thread.sleep(500);
            server.posted.clear();
            UpdateAndCastTest.await(() -> PlaybackManager.playing);
            // 300 steps of 100 ms move the main looper 30 simulated seconds on while playing; no
            // post may arrive in that time.
            for (int i = 0; i < 300; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            Thread.sleep(300);
            assertEquals(List.of(), server.posted);
        } finally {
            main.call("hop/live", "stop", null);
            server.stop();
        }
    }

    static boolean posted(StandInServer server, String text) {
        // Scans the bodies under the list's own lock; a body that isn't JSON fails the test
        // instead of being skipped.
        synchronized (server.posted) {
            for (String body : server.posted) {
                try {
                    if (new JSONObject(body).getString("log").contains(text)) return true;
                } catch (org.json.JSONException e) {
                    throw new AssertionError("not JSON: " + body, e);
                }
            }
            return false;
        }
    }

    static Map<String, Object> preview(String id, String url, String diagUrl) {
        // Channel map as preview reads it: id, a name built from the id, num, an empty logo and a
        // one-item url list, plus the diagnostics URL and device id.
        Map<String, Object> args = new HashMap<>();
        args.put("ch", Map.of("id", id, "name", "Kanal " + id, "num", id, "logo", "", "urls", List.of(url)));
        args.put("diagUrl", diagUrl);
        args.put("devId", "box-7");
        return args;
    }
}
