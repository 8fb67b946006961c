/*
 * Runs real PlaybackManager playback against an HttpServer on 127.0.0.1. Its one handler counts
 * requests per path and records every User-Agent. It serves a master playlist and a live media
 * playlist, 503 for /busy.m3u8 and 404 for anything else. Each test starts a one-URL channel, then
 * await idles the main looper in 100 ms steps until PlaybackManager's static fields show the
 * outcome; stop ends playback before the server.
 */
package app.hop.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Live playback through PlaybackManager and PlayerUtils.createPlayer against playlists served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLoadTest {
    /**
     * Two variants, 720p at 4.5 Mbit/s listed first and 360p; only the first should be fetched.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Dansk\",LANGUAGE=\"da\",DEFAULT=YES,CHANNELS=\"2\",URI=\"audio.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=4500000,RESOLUTION=1280x720,FRAME-RATE=25.000,CODECS=\"avc1.64001f,mp4a.40.2\",AUDIO=\"a\"\n"
            + "v720.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\",AUDIO=\"a\"\n"
            + "v360.m3u8\n";
    /**
     * Four 6 s segments from sequence 100 and no ENDLIST, so it reads as live.
     */
    private static final String LIVE = "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:100\n"
            + "#EXTINF:6.0,\ns100.ts\n#EXTINF:6.0,\ns101.ts\n#EXTINF:6.0,\ns102.ts\n#EXTINF:6.0,\ns103.ts\n";

    private HttpServer server;
    /**
     * The handler runs on server threads, hence the concurrent map.
     */
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    /**
     * A plain list, so every addition is synchronized on it.
     */
    private final List<String> userAgents = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            synchronized (userAgents) {
                userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            }
            String body = path.equals("/live/master.m3u8") ? MASTER : path.equals("/live/v720.m3u8") ? LIVE : null;
            // Only the two playlists get 200 and a body; busy gets 503, everything else 404 with
            // "nope".
            int status = body != null ? 200 : path.equals("/busy.m3u8") ? 503 : 404;
            byte[] bytes = (body != null ? body : "nope").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        PlaybackManager.stop();
        server.stop(0);
    }

    private LiveChannel channel(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return new LiveChannel("dr1", "DR1", "1", "", new ArrayList<>(List.of(url)));
    }

    /** Idles the main looper (engine events, timers, simulated clock) in small steps while the I/O threads work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // nanoTime gives a real-time limit, independent of the looper's clock.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("HopNative").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void masterPlaylistReachesTheListenerAsVideoSizeAndReadyState() throws Exception {
        List<String> ui = new ArrayList<>();
        PlaybackManager.listeners.add(new LiveUiCallback() {
            @Override
            public void onVideoSize(float aspectRatio, int width, int height) {
                ui.add("size " + width + "x" + height + " " + aspectRatio);
            }

            @Override
            public void onSpinnerVisible(boolean visible) {
                ui.add("spinner " + visible);
            }
        });
        // A shared counter, so only the growth during this test is compared.
        long bytesBefore = PlayerUtils.bytesTransferred.get();

        PlaybackManager.start(RuntimeEnvironment.getApplication(), channel("/live/master.m3u8"));
        await(() -> PlaybackManager.playing);

        assertEquals(List.of("spinner true", "spinner true", "size 1280x720 1.0", "spinner false"), ui);
        assertEquals(3, PlaybackManager.player.o());
        // 4.5Mbit comes from BANDWIDTH=4500000, fps from FRAME-RATE.
        assertEquals("1280x720 avc 4.5Mbit fps=25.0", PlayerUtils.describeTrack(PlaybackManager.player));
        // Read through the first variant only, with the live player's user agent, bytes counted.
        assertEquals(1, requests.get("/live/v720.m3u8").get());
        assertEquals(null, requests.get("/live/v360.m3u8"));
        assertTrue(userAgents.stream().allMatch("Mozilla/5.0 (Linux; Android) HOPPlayer/3 ExoPlayer"::equals));
        // Both bodies are ASCII, so String length equals the byte count.
        assertEquals(MASTER.length() + LIVE.length(), PlayerUtils.bytesTransferred.get() - bytesBefore);
    }

    @Test
    public void loadErrorsAreRetriedAsLoadErrorPolicySays() throws Exception {
        // A 404 is not retried: one request, then the error reaches PlayerListener, which reconnects.
        PlaybackManager.start(RuntimeEnvironment.getApplication(), channel("/gone.m3u8"));
        await(() -> PlaybackManager.retryCount == 1);
        // Exactly one request shows the 404 was not retried.
        assertEquals(1, requests.get("/gone.m3u8").get());
        assertTrue(logged("code=ERROR_CODE_IO_BAD_HTTP_STATUS u_2: Response code: 404"));
        PlaybackManager.stop();

        // A 503 is retried 15 times (LoadErrorPolicy(15)), and the 16th failure is the error. The 12 s
        // buffering watchdog would restart the channel before the retries are done, so it is taken off.
        PlaybackManager.start(RuntimeEnvironment.getApplication(), channel("/busy.m3u8"));
        // Removed right after start, before the looper has run it.
        PlaybackManager.mainHandler.removeCallbacks(PlaybackManager.retryTask);
        await(() -> PlaybackManager.retryCount == 1);
        // 1 first try + 15 retries = 16 requests.
        assertEquals(16, requests.get("/busy.m3u8").get());
        assertTrue(logged("code=ERROR_CODE_IO_BAD_HTTP_STATUS u_2: Response code: 503"));
    }
}
