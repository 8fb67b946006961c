/*
 * Plays HLS test content through MainActivity's "hop/vod" play call and the HopVodActivity it
 * starts for a result, driving it with remote-control key events while a local HttpServer serves
 * playlists, subtitles and a scripted status service. Each test calls play, which builds the
 * activity from the started intent; close tears activity and server down after every test, and
 * await advances the paused main looper until a condition holds. The tests cover seeking and the
 * returned position, audio and subtitle menus, remembered track choices, Danish subtitles fetched
 * via the status service, and the static parsing and track-matching helpers.
 */
package com.evmeno.hopv3;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.hop.player.PlayerUtils;

import com.sun.net.httpserver.HttpServer;

import h0.TrackGroup;
import h0.o_2;
import h0.x0_2;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HopVodActivityTest {
    HttpServer server;
    String base;
    /**
     * Request path without its leading slash mapped to a response body; tests add entries while
     * the server's handler thread reads them.
     */
    final Map<String, String> files = new ConcurrentHashMap<>();
    /**
     * Query string of each /status request, in arrival order.
     */
    final List<String> statusQueries = Collections.synchronizedList(new ArrayList<>());
    /**
     * The handler takes a reply off only while more than one is queued, so the last reply repeats
     * for every later request.
     */
    final ConcurrentLinkedDeque<String> statusReplies = new ConcurrentLinkedDeque<>();
    MainActivity main;
    r4.j_2 result;
    ShadowActivity.IntentForResult started;
    ActivityController<HopVodActivity> ctl;
    HopVodActivity vod;

    /**
     * Two audio renditions (English stereo as default, a six-channel one) and two English subtitle
     * renditions sharing en.vtt, one forced; extra goes in before the single 720p, 25 fps variant.
     */
    static String master(String extra) {
        return "#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"en\",NAME=\"English\",CHANNELS=\"2\",DEFAULT=YES,URI=\"a1.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"de\",NAME=\"Kommentar\",CHANNELS=\"6\",URI=\"a2.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"en\",NAME=\"English\",URI=\"en.vtt\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"en\",NAME=\"Signs\",FORCED=YES,URI=\"en.vtt\"\n" + extra
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,FRAME-RATE=25.000,AUDIO=\"a\",SUBTITLES=\"s\"\nv.m3u8\n";
    }

    @Before
    public void serve() throws Exception {
        // Frames at a 60 Hz pace as the clock passes them, so only the test moves the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // Port 0 takes any free port; base is built from the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = files.get(ex.getRequestURI().getPath().substring(1));
            if (ex.getRequestURI().getPath().equals("/status")) {
                String query = ex.getRequestURI().getQuery();
                statusQueries.add(query);
                // A query containing "none" always gets a none reply; with no replies queued, peek
                // gives null and the request is answered as missing.
                body = query.contains("none") ? "{\"none\":true}" : statusReplies.size() > 1 ? statusReplies.poll() : statusReplies.peek();
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Unknown paths get 404; a length of -1 tells HttpServer there is no body, which is
            // used for empty responses.
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        // Twenty 10-second segments make the 200 s that later shows up as "dur" 200000.
        for (int i = 0; i < 20; i++) {
            media.append("#EXTINF:10.0,\ns").append(i).append(".ts\n");
        }
        files.put("v.m3u8", media + "#EXT-X-ENDLIST\n");
        files.put("m.m3u8", master(""));
        files.put("da.m3u8", master("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"da\",NAME=\"Dansk\",URI=\"en.vtt\"\n"));
        // One cue from 6 s to 30 s, shared by every subtitle rendition.
        files.put("en.vtt", "WEBVTT\n\n00:00:06.000 --> 00:00:30.000\nHello there\n");
    }

    @After
    public void close() {
        if (ctl != null) {
            ctl.pause().stop().destroy();
            ctl = null;
        }
        server.stop(0);
    }

    // Starts the player through hop/vod play, as Dart does, and builds the activity it launches.
    HopVodActivity play(Object... kv) {
        // A previous player activity is destroyed first so only one HopVodActivity is live;
        // MainActivity is built once and kept, so results and events from every start land on it.
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        Map<String, Object> args = new HashMap<>(Map.of("url", base + "m.m3u8", "title", "Film", "pos", 5000,
                "tmdb", "", "audio", "", "sub", "", "diagUrl", ""));
        // Arguments are key/value pairs overriding the defaults, so kv must have an even length.
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        result = main.call("hop/vod", "play", args);
        started = shadowOf(main).getNextStartedActivityForResult();
        // The player activity must be launched with request code 7302.
        assertEquals(7302, started.requestCode);
        ctl = Robolectric.buildActivity(HopVodActivity.class, started.intent).setup();
        return vod = ctl.get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 30 s of wall time, moving the main looper 50 ms per round and sleeping
        // briefly so the server and player threads can progress.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    void down(int code, int repeat) {
        // repeat is the key's repeat count, which decides the seek step while the right key is
        // held.
        vod.dispatchKeyEvent(new KeyEvent(0, 0, ACTION_DOWN, code, repeat));
    }

    void press(int... codes) {
        for (int code : codes) {
            down(code, 0);
            // A full press: a down event with repeat 0, then the matching up.
            vod.dispatchKeyEvent(new KeyEvent(ACTION_UP, code));
        }
    }

    List<String> menu() {
        List<String> rows = new ArrayList<>();
        for (Object row : vod.menuItems) {
            rows.add(((TextView) row).getText().toString());
        }
        return rows;
    }

    // Keys of the player's selected tracks of one type.
    List<String> chosen(int type) {
        List<String> keys = new ArrayList<>();
        for (x0_2 group : vod.player.k().a) {
            // The type test in the loop condition makes groups of another type contribute no keys.
            for (int i = 0; group.b.c == type && i < group.a; i++) {
                if (group.e[i]) {
                    keys.add(HopVodActivity.trackKey(group.a(i)));
                }
            }
        }
        return keys;
    }

    Object lastEvent(String method) {
        // Idles the main looper first so events posted to it have been sent; returns the value of
        // the last event named method, or null.
        shadowOf(Looper.getMainLooper()).idle();
        Object value = null;
        for (Map.Entry<String, Object> event : main.eventChannel.sent) {
            value = event.getKey().equals(method) ? event.getValue() : value;
        }
        return value;
    }

    String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void playsWithRemoteKeysAndReturnsPosition() throws Exception {
        play();
        assertEquals(View.VISIBLE, vod.spinner.getVisibility());
        await(() -> vod.player.o() == 3);
        assertEquals(View.GONE, vod.spinner.getVisibility());
        long at = vod.player.h();
        // Playback started from pos 5000, so the first reading lies within the next second.
        assertTrue(at >= 5000 && at < 6000);
        press(KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(vod.paused);
        assertFalse(vod.player.n());
        // From play/pause: up to the bar (knob shown), up to the top row, right, and down again.
        press(KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, vod.knob.getVisibility());
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        assertEquals(0, vod.focusRow);
        assertEquals(2, vod.focusColumn);
        press(KEYCODE_DPAD_DOWN);
        assertEquals(1, vod.focusRow);
        // Held right on the bar: 10 s, then 30 s from repeat 4, 60 s from repeat 15; applied 600 ms after release.
        down(KEYCODE_DPAD_RIGHT, 0);
        down(KEYCODE_DPAD_RIGHT, 4);
        down(KEYCODE_DPAD_RIGHT, 15);
        // Steps of 10 s, 30 s and 60 s add up to 100 s past the position at the first press.
        assertEquals(at + 100000, vod.seekTarget);
        vod.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 500 ms after release the seek has not run; by 600 ms it has, and seekTarget is back to
        // -1.
        assertEquals(at, vod.player.h());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(-1, vod.seekTarget);
        assertEquals(at + 100000, vod.player.h());
        // Back first cancels a pending seek, then leaves with pos/dur/ended.
        down(KEYCODE_DPAD_LEFT, 0);
        press(KEYCODE_BACK);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(-1, vod.seekTarget);
        assertEquals(at + 100000, vod.player.h());
        assertFalse(vod.isFinishing());
        press(KEYCODE_BACK);
        assertTrue(vod.isFinishing());
        ctl.pause().stop();
        // Stopping sends a "pos" event with the position and the 200 s duration; the result passed
        // back to MainActivity adds ended false.
        assertEquals(Map.of("pos", at + 100000, "dur", 200000L), lastEvent("pos"));
        shadowOf(main).receiveResult(started.intent, shadowOf(vod).getResultCode(), shadowOf(vod).getResultIntent());
        assertEquals(Map.of("pos", at + 100000, "dur", 200000L, "ended", false), result.value);
        ctl.destroy();
        ctl = null;

        // Playing on to the end finishes with ended true.
        play("pos", 195000);
        // Starting 5 s before the end plays to completion, and the reported position is the full
        // duration.
        await(vod::isFinishing);
        assertEquals(Map.of("pos", 200000L, "dur", 200000L), lastEvent("pos"));
        shadowOf(main).receiveResult(started.intent, shadowOf(vod).getResultCode(), shadowOf(vod).getResultIntent());
        assertEquals(Map.of("pos", 200000L, "dur", 200000L, "ended", true), result.value);
    }

    @Test
    public void audioMenuSelectsReportsAndRemembers() throws Exception {
        play();
        await(() -> vod.loaded);
        // The DEFAULT=YES English rendition is selected on load.
        assertEquals(List.of("eng|English"), chosen(1));
        vod.showAudioMenu();
        assertEquals(List.of("Engelsk · English · Stereo", "Tysk · Kommentar · 5.1"), menu());
        assertEquals(0, vod.selectedIndex);
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Picking the second row closes the menu, switches to the six-channel track and reports it
        // in a "tracks" event.
        assertNull(vod.menuOverlay);
        assertEquals(List.of("deu|Kommentar"), chosen(1));
        assertEquals(Map.of("audio", "deu|Kommentar", "sub", ""), lastEvent("tracks"));
        // A player rebuilt after stop/start picks the remembered track again.
        ctl.pause().stop().restart().resume();
        await(() -> vod.loaded);
        assertEquals(List.of("deu|Kommentar"), chosen(1));

        play("url", base + "v.m3u8");
        await(() -> vod.player.o() == 3);
        // The media playlist alone has no audio renditions, so no menu opens and a toast is shown
        // instead.
        vod.showAudioMenu();
        assertNull(vod.menuOverlay);
        assertEquals("Ingen lydspor", text(vod.toastText));
    }

    @Test
    public void subtitleMenuShowsTrackCues() throws Exception {
        // With no status reply queued, each /status request for id=1 is answered with 404.
        play("tmdb", base + "status?id=1");
        await(() -> vod.loaded);
        vod.showSubtitleMenu();
        assertEquals(List.of("Fra", "Engelsk · English", "Engelsk · Signs (tvungen)", "🇩🇰 Dansk (auto)"), menu());
        assertEquals(0, vod.selectedIndex);
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Choosing the first English row shows its cue once playback reaches 6 s.
        await(() -> text(vod.subtitleText).equals("Hello there"));
        assertTrue(vod.player.h() >= 6000);
        assertEquals(Map.of("audio", "", "sub", "eng|English"), lastEvent("tracks"));
        // The menu now marks the track; "Fra" turns subtitles off again.
        vod.showSubtitleMenu();
        assertEquals(1, vod.selectedIndex);
        // Moving up to the first row turns subtitles off: the text view hides and both the
        // "tracks" event and pendingLabel say off.
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        assertTrue(vod.player.q().s.contains(3));
        assertEquals(View.GONE, vod.subtitleText.getVisibility());
        assertEquals(Map.of("audio", "", "sub", "off"), lastEvent("tracks"));
        assertEquals("off", HopVodActivity.pendingLabel);
    }

    // The "husket valg" log line of one start with remembered choices.
    String remembered(String url, String audio, String sub) throws Exception {
        // The log is cleared so only this start's lines are searched; the last HopNative line with
        // the phrase is returned, or an empty string if none.
        ShadowLog.clear();
        play("url", base + url, "audio", audio, "sub", sub);
        await(() -> vod.loaded);
        String line = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HopNative")) {
            line = item.msg.contains("husket valg") ? item.msg : line;
        }
        return line;
    }

    @Test
    public void rememberedChoicesApplyWhenTracksArrive() throws Exception {
        assertEquals("NVOD husket valg: lyd=Tysk · Kommentar undertekst=Engelsk · Signs ",
                remembered("m.m3u8", "deu|Kommentar", "eng|Signs"));
        assertEquals(List.of("deu|Kommentar"), chosen(1));
        assertEquals(List.of("eng|Signs"), chosen(3));
        // With "off" no remembered-choice line is logged and subtitles end up disabled.
        assertEquals("", remembered("m.m3u8", "", "off"));
        assertTrue(vod.player.q().s.contains(3));
        // "dk" on a master that lists a Danish rendition selects that rendition.
        assertEquals("NVOD husket valg: undertekst=dansk (filmens) ", remembered("da.m3u8", "", "dk"));
        assertEquals(List.of("dan|Dansk"), chosen(3));
        // An unknown remembered subtitle is logged as not found and no subtitle track is selected.
        assertEquals("NVOD husket valg: undertekst=ikke fundet (fra|Nope) ", remembered("m.m3u8", "", "fra|Nope"));
        assertEquals(List.of(), chosen(3));
    }

    @Test
    public void danishSubtitlesFromTheStatusService() throws Exception {
        // The first file carries italic and brace tags that must not reach the screen.
        files.put("603.srt", "1\n00:01:00,000 --> 00:01:02,000\n<i>Hej</i> {\\an8}verden\n\n2\n00:01:02,000 --> 00:01:04,000\nFarvel\n");
        files.put("603b.srt", "1\n00:01:00,000 --> 00:01:04,000\nAndet\n");
        // Two progress replies, then a URL with alternatives; that last reply repeats for any
        // later status query.
        statusReplies.add("{\"step\":\"Søger\",\"pct\":40}");
        statusReplies.add("{\"step\":\"Søger\",\"pct\":40}");
        statusReplies.add("{\"url\":\"" + base + "603.srt\",\"alts\":[\"\",\"" + base + "603b.srt\"]}");
        // Starting at 55 s with the remembered choice "dk" leaves time to fetch subtitles before
        // the cues at 60 s.
        play("pos", 55000, "tmdb", base + "status?id=603", "sub", "dk");
        await(() -> vod.loaded);
        // Pausing keeps the position below 60 s while the fetch shows its progress toast.
        press(KEYCODE_MEDIA_PAUSE);
        await(() -> text(vod.toastText).equals("Henter dansk undertekst… Søger 40%"));
        await(() -> vod.danishRequested);
        assertEquals("🇩🇰 Dansk undertekst", text(vod.toastText));
        // Three queries used up the three replies; the first carries the id and the variant's
        // 25.000 frame rate.
        assertEquals(3, statusQueries.size());
        assertTrue(statusQueries.get(0).startsWith("id=603&fps=25.000"));
        press(KEYCODE_MEDIA_PLAY);
        await(() -> text(vod.subtitleText).equals("Hej verden"));
        assertTrue(vod.player.h() >= 60000 && vod.player.h() < 62000);
        await(() -> text(vod.subtitleText).equals("Farvel"));
        assertTrue(vod.player.h() >= 62000 && vod.player.h() < 64000);
        // The second file the service named, from the menu.
        vod.showSubtitleMenu();
        assertEquals(List.of("Fra", "Engelsk · English", "Engelsk · Signs (tvungen)", "🇩🇰 Dansk (auto)",
                "    🇩🇰 Dansk 1", "    🇩🇰 Dansk 2"), menu());
        // The automatic Danish row sits at index 4; the row below it sets danishTrackIndex 1 and
        // loads a file whose only cue is "Andet".
        assertEquals(4, vod.selectedIndex);
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        await(() -> vod.danishTrackIndex == 1 && !vod.fetchingSubs);
        assertArrayEquals(new String[]{"Andet"}, vod.cueTexts);

        // A {"none":true} reply ends the fetch with a not-found toast and clears both flags.
        play("tmdb", base + "status?id=none", "sub", "dk");
        await(() -> text(vod.toastText).equals("Ingen dansk undertekst fundet"));
        assertFalse(vod.fetchingSubs);
        assertFalse(vod.danishRequested);
    }

    @Test
    public void parseSubtitlesKeepsTimedTextWithoutTags() {
        HopVodActivity activity = new HopVodActivity();
        // CRLF line ends are accepted; cue 2 lacks a timing line and cue 3 has no text once tags
        // and braces are removed, so only cues 1 and 4 remain, multi-line text joined by a
        // newline.
        assertTrue(activity.parseSubtitles("1\r\n00:00:01,000 --> 00:00:02,500\r\n<i>Hej</i> {\\an8}der\r\nto\r\n\r\n"
                + "2\nno timing\n\n\n3\n00:00:03.000 --> 00:00:04.000\n<b></b>{x}\n\n4\n00:00:05,000 --> 00:00:06,000\nsidste"));
        assertArrayEquals(new long[]{1000, 5000}, activity.cueStarts);
        assertArrayEquals(new long[]{2500, 6000}, activity.cueEnds);
        assertArrayEquals(new String[]{"Hej der\nto", "sidste"}, activity.cueTexts);
        // Text without cues returns false and leaves the arrays empty.
        assertFalse(activity.parseSubtitles("WEBVTT\n\nno cues"));
        assertEquals(0, activity.cueStarts.length);
    }

    @Test
    public void parseTimestampReadsHoursToFraction() {
        v5.f_2 parser = new v5.f_2();
        // The fraction counts as a decimal part of a second: ",5" is 500 ms and ".25" is 250 ms;
        // surrounding spaces are ignored.
        assertEquals(62500, HopVodActivity.parseTimestamp(parser, "00:01:02,5"));
        assertEquals(62250, HopVodActivity.parseTimestamp(parser, " 00:01:02.25 "));
        // 1:02:03.4567 is 3723 s plus 456 ms, so digits past milliseconds are dropped; a timestamp
        // without an hour field gives 0.
        assertEquals(3723456, HopVodActivity.parseTimestamp(parser, "1:02:03.4567"));
        assertEquals(0, HopVodActivity.parseTimestamp(parser, "02:03.400"));
    }

    static o_2 format(String language, String label) {
        o_2 format = new o_2();
        format.d = language;
        format.b = label;
        return format;
    }

    static x0_2 group(int type, boolean supported, o_2... formats) {
        // Every track in the group gets the same support flag; the last array is all false.
        boolean[] support = new boolean[formats.length];
        java.util.Arrays.fill(support, supported);
        return new x0_2(new TrackGroup(type, null, formats), support, new boolean[formats.length]);
    }

    /**
     * Returns the found track's key and its group's type as key@type, or null when findTrack finds
     * nothing.
     */
    static String find(h0.y0_2 tracks, int type, String key) {
        d5.b_2 pick = HopVodActivity.findTrack(tracks, type, key);
        return pick == null ? null : HopVodActivity.trackKey(((x0_2) pick.k).a((Integer) pick.l)) + "@" + ((x0_2) pick.k).b.c;
    }

    @Test
    public void findTrackMatchesLanguageThenLabel() {
        // Codes are lowercased and turned into three letters where known; null and und give an
        // empty string, and an unknown code is kept in lower case.
        assertEquals("", HopVodActivity.toIso3Language(null));
        assertEquals("", HopVodActivity.toIso3Language("UND"));
        assertEquals("dan", HopVodActivity.toIso3Language("DA"));
        assertEquals("qq", HopVodActivity.toIso3Language("QQ"));
        // A label equal to the language's name is not repeated, a missing language leaves the
        // label as is, and und with a blank label gives an empty string.
        assertEquals("Engelsk · English", HopVodActivity.trackLabel(format("en", "English")));
        assertEquals("Dansk", HopVodActivity.trackLabel(format("da", "dansk")));
        assertEquals("Director", HopVodActivity.trackLabel(format(null, "Director")));
        assertEquals("", HopVodActivity.trackLabel(format("und", " ")));
        h0.y0_2 tracks = new h0.y0_2(new t3.x0_2<>(new Object[]{
                group(1, true, format("en", "Main")),
                group(3, false, format("da", "Skjult")),
                group(3, true, format("en", "English"), format("eng", "Signs")),
                group(3, true, format("da", null))}));
        // An exact key wins; otherwise the first supported track of that language is taken,
        // skipping the unsupported group, so "dan|Skjult" lands on the Danish track with no label.
        assertEquals("eng|Signs@3", find(tracks, 3, "eng|Signs"));
        assertEquals("eng|English@3", find(tracks, 3, "eng|Other"));
        assertEquals("dan|@3", find(tracks, 3, "dan|Skjult"));
        // "en" counts as "eng", so the only audio track matches by language alone.
        assertEquals("eng|Main@1", find(tracks, 1, "eng|Signs"));
        // No language, or a language without a track, gives null.
        assertNull(find(tracks, 3, "|English"));
        assertNull(find(tracks, 3, "fra|English"));
    }

    @Test
    public void seekByClampsToTheStream() {
        HopVodActivity activity = Robolectric.buildActivity(HopVodActivity.class).create().get();
        activity.player = PlayerUtils.createPlayer(activity, false, "test");
        activity.duration = 600000;
        // Targets stay between 0 and duration − 3000: −10 s clamps to 0, steps add to the pending
        // target (60 s + 20 s = 80 s), and +600 s stops at 597000.
        activity.seekBy(-10000);
        assertEquals(0, activity.seekTarget);
        activity.seekBy(60000);
        activity.seekBy(20000);
        assertEquals(80000, activity.seekTarget);
        activity.seekBy(600000);
        assertEquals(597000, activity.seekTarget);
        // Duration 0 sets no upper limit: 597000 + 600000 = 1197000.
        activity.duration = 0;
        activity.seekBy(600000);
        assertEquals(1197000, activity.seekTarget);
        // With 2000 the upper limit would be −1000, below the lower limit 0, and seekBy throws
        // IllegalArgumentException.
        activity.duration = 2000;
        assertThrows(IllegalArgumentException.class, () -> activity.seekBy(1));
        activity.player.x();
    }
}
