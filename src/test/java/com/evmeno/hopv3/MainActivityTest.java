/*
 * Robolectric tests drive MainActivity through its call(channel, method, args) entry and check
 * what each call answers, which activities it starts for a result, and which events reach the
 * event channel. The args helper builds the argument maps, start brings the activity up with
 * activity contexts enabled, and idle drains the main looper so that posted events land in
 * eventChannel.sent before assertions read it. The tests read and write static state on
 * HopLiveActivity, HopVodActivity, PlayerUtils and PlaybackManager.listeners, so values from one
 * call stay visible to the next.
 */
package com.evmeno.hopv3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.hop.player.LiveUiCallback;
import app.hop.player.NativeVideoView;
import app.hop.player.PlaybackManager;
import app.hop.player.PlayerUtils;
import app.hop.player.VideoSizeForwarder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The handler check compares this list with a copy of the handlers' key set, so the order
     * counts: the handlers map must iterate its keys in exactly this order.
     */
    static final List<String> CHANNELS = Arrays.asList("hop/cast", "hop/live", "hop/display", "hop/update", "hop/vod");

    /**
     * Keys sit at even indices and values at the odd index after them. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. Null values
     * are kept, and a repeated key keeps its last value. For example, args("w", 1280, "h", 720)
     * gives {w=1280, h=720}.
     */
    static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Started with an activity context, as on a device, so hop/display can reach the display. */
    static MainActivity start() {
        // The property is set only around the build and is cleared in finally, so it cannot leak
        // into other tests even if setup throws.
        System.setProperty("robolectric.createActivityContexts", "true");
        try {
            return Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    /**
     * Work posted to the main looper, such as events raised from playback callbacks, shows up in
     * eventChannel.sent only after this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsAndAnswersOnAllChannels() {
        MainActivity main = start();
        assertEquals(CHANNELS, List.copyOf(main.engine.handlers.keySet()));
        assertEquals(Boolean.TRUE, main.call("hop/cast", "mcastOn", null).value);
        assertEquals(Boolean.TRUE, main.call("hop/cast", "mcastOff", null).value);
        assertEquals(Boolean.TRUE, main.call("hop/live", "stop", null).value);
        assertEquals(Boolean.TRUE, main.call("hop/display", "reset", null).value);
        // With no path argument the call answers with the error code NO_PATH and does not throw.
        r4.j_2 update = main.call("hop/update", "installFile", args());
        assertEquals("NO_PATH", update.code);

        // The native video view goes on the screen, and off it when disposed.
        NativeVideoView view = (NativeVideoView) main.createView("hop/native-video", 1, null, 0, 0, 0, 0);
        assertSame(main.screen, view.d().getParent());
        main.disposeView(1);
        assertNull(view.d().getParent());

        // A video size from playback reaches Dart as size {w, h} on hop/events.
        for (LiveUiCallback listener : PlaybackManager.listeners) {
            if (listener instanceof VideoSizeForwarder && ((VideoSizeForwarder) listener).activity == main) {
                listener.onVideoSize(1.78f, 1280, 720);
            }
        }
        idle();
        assertEquals("hop/events", main.eventChannel.name);
        // Each sent entry pairs an event name, as its key, with its payload. The assertions read
        // the newest entry.
        Map.Entry<String, Object> size = main.eventChannel.sent.get(main.eventChannel.sent.size() - 1);
        assertEquals("size", size.getKey());
        // The payload must hold Integer values, because map equality would fail against Long 1280
        // and Long 720.
        assertEquals(args("w", 1280, "h", 720), size.getValue());
    }

    @Test
    public void unknownMethodAnswersNotImplemented() {
        MainActivity main = start();
        for (String channel : CHANNELS) {
            // The channel name is passed as the assertion message, so a failure shows which
            // channel did not answer notImplemented.
            assertEquals(channel, "notImplemented", main.call(channel, "nope", args()).kind);
        }
    }

    @Test
    public void livePlayAnswersWithTheIndexHopLiveActivityReturns() {
        MainActivity main = start();
        Map<String, Object> dr1 = args("id", "dr1", "name", "DR1", "num", 1, "logo", "", "urls", Arrays.asList("http://127.0.0.1:9/dr1.m3u8", ""));
        Map<String, Object> none = args("id", "x", "name", "X", "urls", Arrays.asList());
        // The list is [none, dr1]. Once the channel without URLs is dropped, only dr1 is left,
        // which is why the static channel list has size 1.
        r4.j_2 first = main.call("hop/live", "play", args("channels", Arrays.asList(none, dr1), "index", 0, "epgBase", "http://g/"));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The result is matched by this request code. A play stays unanswered until a result
        // arrives for request 7301.
        assertEquals(7301, started.requestCode);
        assertEquals(HopLiveActivity.class.getName(), started.intent.getComponent().getClassName());
        // Channels without a URL are left out, and empty URLs dropped.
        assertEquals(1, ((List<?>) HopLiveActivity.channels).size());
        assertEquals("http://g/", HopLiveActivity.epgUrl);
        assertFalse(first.done);

        // A second play answers the first with null; its own answer waits for the activity.
        r4.j_2 second = main.call("hop/live", "play", args("channels", Arrays.asList(dr1), "index", 0));
        assertTrue(first.done);
        assertNull(first.value);
        started = shadowOf(main).getNextStartedActivityForResult();
        // The index extra, 3 here, becomes the answer to the second play.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("index", 3));
        assertEquals(3, second.value);

        // Returning without data answers -1.
        r4.j_2 third = main.call("hop/live", "play", args("channels", Arrays.asList(dr1)));
        started = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled result with no data has no index extra, so the play answers -1.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, third.value);
    }

    @Test
    public void vodPlayAnswersWithPositionWhenHopVodActivityReturns() {
        MainActivity main = start();
        // pos is passed as the Integer 61000, and the activity stores it as the long 61000L.
        r4.j_2 play = main.call("hop/vod", "play", args("url", "http://s/v.m3u8", "title", "Film", "pos", 61000,
                "tmdb", "http://s/subtitles?id=603", "audio", "dan|Dansk", "sub", "dk"));
        assertEquals("http://s/v.m3u8", HopVodActivity.streamUrl);
        assertEquals("Film", HopVodActivity.title);
        assertEquals(61000L, HopVodActivity.startPosition);
        assertEquals("http://s/subtitles?id=603", HopVodActivity.tmdbId);
        assertEquals("dan|Dansk", HopVodActivity.pendingTag);
        assertEquals("dk", HopVodActivity.pendingLabel);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HopVodActivity.class.getName(), started.intent.getComponent().getClassName());

        // While it plays, the activity's reports reach Dart as pos and tracks events.
        HopVodActivity.progressListener.invoke(5000L, 60000L);
        HopVodActivity.sessionListener.invoke("eng|English", "off");
        idle();
        // The two reports were invoked in the order pos, then tracks, so they are the last two
        // entries at n-2 and n-1.
        int n = main.eventChannel.sent.size();
        assertEquals("pos", main.eventChannel.sent.get(n - 2).getKey());
        assertEquals(args("pos", 5000L, "dur", 60000L), main.eventChannel.sent.get(n - 2).getValue());
        assertEquals("tracks", main.eventChannel.sent.get(n - 1).getKey());
        assertEquals(args("audio", "eng|English", "sub", "off"), main.eventChannel.sent.get(n - 1).getValue());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("pos", 90000L).putExtra("dur", 120000L).putExtra("ended", true));
        // The result extras pos, dur and ended are copied unchanged into the map that answers the
        // play.
        assertEquals(args("pos", 90000L, "dur", 120000L, "ended", true), play.value);
        // After the result has been delivered, progressListener is cleared.
        assertNull(HopVodActivity.progressListener);

        // Missing arguments become empty; a later play answers the earlier one with null.
        r4.j_2 again = main.call("hop/vod", "play", args("url", "http://s/w.m3u8"));
        r4.j_2 last = main.call("hop/vod", "play", args("url", "http://s/w.m3u8"));
        assertTrue(again.done);
        assertNull(again.value);
        assertFalse(last.done);
        assertEquals("", HopVodActivity.tmdbId);
        assertEquals("", HopVodActivity.pendingLabel);
        assertEquals(0L, HopVodActivity.startPosition);
    }

    @Test
    public void applySettingsKeepsWhatACallLeavesOut() {
        MainActivity main = start();
        // The numbers come in mixed types: a long accent, an int surface and a double card. The
        // assertions below show that all of them are stored as ints, with card 3.0 stored as 3.
        main.call("hop/live", "preview", args("devId", "box-1", "diagUrl", "http://d/diag", "accent", 0xFF112233L,
                "surface", 2, "card", 3.0, "bigBuf", true));
        // The second preview sends only accent, so devId, diagUrl, surface, card and bigBuf keep
        // the values from the first call.
        main.call("hop/live", "preview", args("accent", 7));
        assertEquals("box-1", PlayerUtils.userAgent);
        assertEquals("http://d/diag", PlayerUtils.diagUrl);
        assertEquals(7, PlayerUtils.accentColor);
        assertEquals(2, PlayerUtils.surfaceColor);
        assertEquals(3, PlayerUtils.cardColor);
        assertTrue(PlayerUtils.bigBuffers);

        // Present but null: strings become empty, bigBuf false, colours stay.
        main.call("hop/live", "preview", args("devId", null, "diagUrl", null, "accent", null, "bigBuf", null));
        assertEquals("", PlayerUtils.userAgent);
        assertEquals("", PlayerUtils.diagUrl);
        assertEquals(7, PlayerUtils.accentColor);
        assertFalse(PlayerUtils.bigBuffers);
    }
}
