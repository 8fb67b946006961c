/*
 * Checks PlaybackManager's reconnect and error rules and HopLiveActivity's bar logic by setting
 * static fields and calling single methods instead of serving streams. setUp resets the static
 * recovery state and registers a listener that records each onStatus text. queuedDelay reads how
 * far ahead the last reconnect was posted on the main looper, then clears the handler so it never
 * runs. activity() sets the static channel list and an empty EPG URL before creating
 * HopLiveActivity without starting it.
 */
package app.hop.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.evmeno.hopv3.HopLiveActivity;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The rules live recovery and the live bars rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.hop.player", "app.emoji"})
public class LiveRulesTest {
    // Status texts in the order PlaybackManager sent them.
    final List<String> statuses = new ArrayList<>();

    @Before public void setUp() {
        PlaybackManager.listeners.clear();
        PlaybackManager.hlsFallback = false;
        PlaybackManager.hlsChannels.clear();
        PlaybackManager.retryCount = 0;
        PlaybackManager.urlIndex = 0;
        PlaybackManager.playing = false;
        PlaybackManager.listeners.add(new LiveUiCallback() {
            @Override public void onVideoSize(float aspectRatio, int width, int height) { }
            @Override public void onStatus(String message) { statuses.add(message); }
        });
    }

    @After public void tearDown() {
        PlaybackManager.stop();
    }

    static LiveChannel channel(String id, String... urls) {
        // A mutable copy of the URLs, the name "Kanal " + id, number "1" and no logo.
        return new LiveChannel(id, "Kanal " + id, "1", "", new ArrayList<>(List.of(urls)));
    }

    /** Delay of the retry just queued, which is then dropped so nothing restarts. */
    static long queuedDelay() {
        // The next task's time on the looper's uptime clock minus now is the delay the retry was
        // posted with.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // Dropping every post keeps the retry from starting a player during later steps.
        PlaybackManager.mainHandler.removeCallbacksAndMessages(null);
        return delay;
    }

    @Test public void scheduleReconnectDelaysStatusAndIndex() {
        PlaybackManager.channel = channel("r", "http://h/a.ts", "http://h/b.m3u8");
        long[] delays = new long[8];
        int[] indexes = new int[8];
        for (int i = 0; i < 8; i++) {
            PlaybackManager.scheduleReconnect(true);
            delays[i] = queuedDelay();
            indexes[i] = PlaybackManager.urlIndex;
        }
        // 300 ms for the first two retries, 2000 ms for the next four, then 6000 ms; meanwhile the
        // index alternates between the two URLs.
        assertArrayEquals(new long[]{300, 300, 2000, 2000, 2000, 2000, 6000, 6000}, delays);
        assertArrayEquals(new int[]{1, 0, 1, 0, 1, 0, 1, 0}, indexes);
        // The first error is silent; from the seventh retry the text changes.
        assertEquals(7, statuses.size());
        assertEquals("Genforbinder…", statuses.get(0));
        assertEquals("Kanalen svarer ikke — prøver igen…", statuses.get(5));

        // An ended HLS URL is kept, an ended .ts URL is left; with one URL the index never moves.
        PlaybackManager.urlIndex = 1;
        // Index 1 is the .m3u8 URL, so the ended stream stays on it.
        PlaybackManager.scheduleReconnect(false);
        assertEquals(1, PlaybackManager.urlIndex);
        PlaybackManager.urlIndex = 2;
        // From index 2, past the end of the two-URL list, the index lands on 1.
        PlaybackManager.scheduleReconnect(false);
        assertEquals(1, PlaybackManager.urlIndex);
        PlaybackManager.channel = channel("s", "http://h/a.ts");
        PlaybackManager.scheduleReconnect(true);
        assertEquals(1, PlaybackManager.urlIndex);

        // The global HLS preference ends when an HLS URL fails before anything played.
        PlaybackManager.channel = channel("t", "http://h/a.ts", "http://h/b.m3u8");
        PlaybackManager.hlsFallback = true;
        PlaybackManager.playing = true;
        // Something had played, so the HLS preference stays.
        PlaybackManager.scheduleReconnect(true);
        assertTrue(PlaybackManager.hlsFallback);
        PlaybackManager.playing = false;
        PlaybackManager.urlIndex = 1;
        // An HLS URL at index 1 fails with nothing played, which ends the preference.
        PlaybackManager.scheduleReconnect(true);
        assertFalse(PlaybackManager.hlsFallback);
        // Drops the retry left queued by the last call.
        queuedDelay();
    }

    @Test public void playerListenerErrorHandling() {
        PlaybackManager.start(RuntimeEnvironment.getApplication(), channel("e", "http://127.0.0.1:1/a.ts", "http://127.0.0.1:1/b.m3u8"));
        o0.c0_2 p = PlaybackManager.player;
        // 1002 (behind the live window) is mended on the same player without a reconnect.
        p.m.listeners.get(0).onPlayerError(new h0.i0_2(1002, null));
        assertSame(p, PlaybackManager.player);
        assertEquals(0, PlaybackManager.retryCount + PlaybackManager.errorCount);
        // Decoder errors (4001-4005) retry at once and then slower; on an HLS URL they stay there.
        long[] delays = {200, 1000, 1000, 1000, 1000, 1000, 2500};
        for (int i = 0; i < delays.length; i++) {
            // 4001 + i % 5 runs through 4001-4005, then 4001 and 4002 again.
            PlaybackManager.player.m.listeners.get(0).onPlayerError(new h0.i0_2(4001 + i % 5, null));
            assertEquals(1, PlaybackManager.urlIndex);
            // At 1 ms before the delay no player exists; 1 ms later one has been built, so the
            // error released the old player.
            ShadowLooper.idleMainLooper(delays[i] - 1, TimeUnit.MILLISECONDS);
            assertNull(PlaybackManager.player);
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertNotNull(PlaybackManager.player);
        }
        assertTrue(PlaybackManager.hlsChannels.contains("e"));
        // Decoder retries leave retryCount at zero.
        assertEquals(0, PlaybackManager.retryCount);
        // 4006 is no decoder error: an ordinary reconnect moves on.
        PlaybackManager.player.m.listeners.get(0).onPlayerError(new h0.i0_2(4006, null));
        assertEquals(1, PlaybackManager.retryCount);
        // An ordinary reconnect moves from the HLS URL at index 1 back to index 0.
        assertEquals(0, PlaybackManager.urlIndex);
    }

    HopLiveActivity activity(LiveChannel... channels) {
        // Static, so it must be set before create reads it.
        HopLiveActivity.channels = List.of(channels);
        HopLiveActivity.epgUrl = "";
        return Robolectric.buildActivity(HopLiveActivity.class).create().get();
    }

    @Test public void updateProgramInfoPicksTheRunningEvent() {
        HopLiveActivity a = activity(channel("g", "http://h/a.ts"));
        a.showChannel(0);
        long now = System.currentTimeMillis() / 1000;
        // Events are stored under g, the shown channel's id: one ended, one running (now-600 to
        // now+1230) and one next.
        a.epgCache.put("g", List.of(new EpgEvent(now - 7200, now - 3600, "Før", "18:00", "19:00"),
                new EpgEvent(now - 600, now + 1230, "Nu", "20:00", "20:30"),
                new EpgEvent(now + 1230, now + 3030, "Så", "", "21:00")));
        a.updateProgramInfo();
        assertEquals("Nu", a.nowView.getText().toString());
        // 1230 s is 20.5 min, shown as 20.
        assertEquals("20 min tilbage", a.leftView.getText().toString());
        // The next event has an empty start text, so only the arrow and its title show.
        assertEquals("\u2192 Så", a.nextView.getText().toString());
        // Nothing running: the first event counts as current. A start of 0 never counts.
        a.epgCache.put("g", List.of(new EpgEvent(0, now + 600, "Ukendt", "", ""), new EpgEvent(now + 60, now + 600, "Snart", "", "")));
        a.updateProgramInfo();
        assertEquals("Ukendt", a.nowView.getText().toString());
        assertEquals("", a.nowTimeView.getText().toString());
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals("\u2192 Snart", a.nextView.getText().toString());
        // The second event is running and has no event after it, so the next row is hidden.
        a.epgCache.put("g", List.of(new EpgEvent(0, now + 600, "Ukendt", "", ""), new EpgEvent(now - 60, now + 600, "Aktuel", "", "")));
        a.updateProgramInfo();
        assertEquals("Aktuel", a.nowView.getText().toString());
        assertEquals(View.GONE, a.nextView.getVisibility());
    }

    @Test public void moveChannelClampsAtBothEnds() {
        HopLiveActivity a = activity(channel("1", "u"), channel("2", "u"), channel("3", "u"));
        // Already at index 0: nothing moves and pendingIndex stays -1.
        a.moveChannel(-1);
        assertEquals(-1, a.pendingIndex);
        assertEquals(0, a.shownIndex);
        // 0 + 5 is clamped to the last index, 2.
        a.moveChannel(5);
        assertEquals(2, a.pendingIndex);
        a.moveChannel(1);
        assertEquals(2, a.pendingIndex);
        assertEquals("Kanal 3", a.nameView.getText().toString());
        a.moveChannel(-1);
        assertEquals(1, a.pendingIndex);
    }

    @Test public void resolutionBadge() {
        HopLiveActivity a = activity(channel("1", "u"), channel("2", "u"));
        a.shownIndex = 0;
        // 1920x800 and 1440x1080 both give 1080p, so either the width or the height reaching a
        // class is enough; 0x0 gives no badge.
        int[][] sizes = {{3840, 1600}, {1920, 800}, {1440, 1080}, {1280, 720}, {720, 576}, {0, 0}};
        String[] badges = {"4K", "1080p", "1080p", "720p", "SD", ""};
        for (int i = 0; i < sizes.length; i++) {
            a.videoWidth = sizes[i][0];
            a.videoHeight = sizes[i][1];
            a.updateResolutionLabel();
            assertEquals(badges[i], a.resolutionView.getText().toString());
            assertEquals(badges[i].isEmpty() ? View.GONE : View.VISIBLE, a.resolutionView.getVisibility());
        }
        // The size belongs to the playing channel, so browsing another hides the badge.
        a.videoWidth = 1920;
        // Differs from the channel the size was set for.
        a.shownIndex = 1;
        a.updateResolutionLabel();
        assertEquals(View.GONE, a.resolutionView.getVisibility());
    }
}
