// Stand-in for the media engine's player: decodes nothing, but reads the HLS playlists, WebVTT and streams it is given over HTTP, keeps a clock-driven position and reports on the main looper.
package o0;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.metrics.a_2;
import h0.TrackGroup;
import media.MediaInfo;
import media.MediaInfoBuilder;
import subtitle.CueLine;

public final class c0_2 {
    static final long TIME_UNSET = -9223372036854775807L;
    /** Load kinds: the item's URI, a media playlist (first read or live reload), a subtitle rendition. */
    static final int MAIN = 0, MEDIA = 1, SUBTITLES = 2;
    static final Object STREAM_END = new Object();
    static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"([^\"]*)\"|[^,]*)");
    static final ExecutorService IO = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "media-io");
        thread.setDaemon(true);
        return thread;
    });

    public final util.EventQueue m = new util.EventQueue();
    public final p0.f_2 s = new p0.f_2();
    public final PlaybackInfo c0 = new PlaybackInfo();
    /** The video format (first variant of the master playlist). */
    public h0.o_2 M;
    /** The surface holder the video goes to. */
    public SurfaceHolder P;
    /** Video scaling mode. */
    public int R;
    public MediaInfo staticMetadata = MediaInfo.EMPTY;
    public MediaInfo mediaMetadata = MediaInfo.EMPTY;
    public h0.d_2 audioAttributes;
    public boolean handleAudioFocus;
    public Object videoOutput;
    public int surfaceWidth;
    public int surfaceHeight;

    public final n_2 builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<m0.c_2> openSources = ConcurrentHashMap.newKeySet();
    private final Runnable tick = this::tick;
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            F(surfaceHolder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            v(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            F(null);
            v(0, 0);
        }
    };

    private ArrayList<h0.z_2> items = new ArrayList<>();
    private int index;
    private int state = 1;
    private boolean playWhenReady;
    private boolean reportedPlaying;
    private boolean released;
    /** Results of loads started before the last stop/restart are dropped. */
    private int generation;

    /** Position in ms as of SystemClock.elapsedRealtime() positionAt; it moves on only in state 3 while playWhenReady. */
    private long positionMs;
    private long positionAt;
    private boolean pendingDefaultPosition = true;

    /** What the loaded media holds: a known duration, a live window that grows, or a progressive stream. */
    private boolean loaded;
    private long durationMs = TIME_UNSET;
    private boolean live;
    private long liveEndMs;
    private long liveWindowMs;
    private long lastSequence;
    private long targetDurationMs;
    private String mediaUrl;
    private boolean progressive;
    private volatile long streamBytes;
    private long seenBytes;
    private long bytesChangedAt;
    private boolean streamEnded;
    private Load streamLoad;

    private h1.k_2 parameters = new h0.v0_2().build();
    private final ArrayList<TrackGroup> groups = new ArrayList<>();
    private h0.y0_2 tracks = new h0.y0_2(t3.x0_2.o);
    private TrackGroup subtitleGroup;
    private ArrayList<Cue> cues = new ArrayList<>();
    private ArrayList<Cue> shownCues = new ArrayList<>();

    c0_2(n_2 builder) {
        this.builder = builder;
    }

    // ---- Thread check, surfaces, settings ----

    /** Checks the calling thread; this stand-in is used from the main thread only, so there is nothing to check. */
    public void N() {
    }

    public void H(SurfaceView view) {
        y();
        SurfaceHolder surfaceHolder = view.getHolder();
        P = surfaceHolder;
        surfaceHolder.addCallback(surfaceCallback);
        Surface surface = surfaceHolder.getSurface();
        if (surface != null && surface.isValid()) {
            F(surface);
            Rect frame = surfaceHolder.getSurfaceFrame();
            v(frame.width(), frame.height());
        } else {
            F(null);
            v(0, 0);
        }
    }

    /** Stops following the surface holder. */
    public void y() {
        if (P != null) {
            P.removeCallback(surfaceCallback);
            P = null;
        }
    }

    public void F(Object output) {
        videoOutput = output;
    }

    public void v(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** Sets the video output; null clears it. */
    public void I(Object output) {
        y();
        F(output);
        if (output == null) {
            v(0, 0);
        }
    }

    public void B(h0.d_2 attributes, boolean handleAudioFocus) {
        // Both values are only stored; the real player requests audio focus when handleAudioFocus
        // is true.
        this.audioAttributes = attributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    /** Sends a message to the renderers of a track type; this engine has no renderers to take it. */
    public void A(int trackType, int messageType, Object payload) {
    }

    // ---- State ----

    public int o() {
        return state;
    }

    public boolean n() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return state == 3 && playWhenReady;
    }

    public int g() {
        return index;
    }

    public long h() {
        if (!isPlaying()) {
            return positionMs;
        }
        return Math.min(positionMs + SystemClock.elapsedRealtime() - positionAt, endMs());
    }

    /** Buffered position: what the playlist holds, at most the load control's maximum buffer ahead. */
    public long c() {
        long position = h();
        if (!loaded || progressive) {
            return position;
        }
        // Nothing is actually buffered here: the load control's maximum buffer is added to the
        // position and capped at the end, whereas the real player reports how far its loaded data
        // reaches.
        return Math.max(position, Math.min(endMs(), position + builder.loadControl.maxBufferMs));
    }

    /** Duration in ms of media with an end, else -9223372036854775807. */
    public long getDuration() {
        // Live media keeps TIME_UNSET here; the real player reports the duration of the current
        // live window.
        return durationMs;
    }

    public h0.y0_2 k() {
        return tracks;
    }

    public h1.k_2 q() {
        return parameters;
    }

    /**
     * No parameters-changed event goes to listeners here; the real player sends
     * onTrackSelectionParametersChanged.
     */
    public void E(h1.k_2 parameters) {
        this.parameters = parameters;
        updateTracks();
        m.flush();
        updateCues(h());
    }

    /** The current item's metadata with the static metadata read from the stream laid over it. */
    public MediaInfo buildMediaMetadata() {
        MediaInfo itemInfo = index < items.size() ? items.get(index).mediaMetadata : MediaInfo.EMPTY;
        // The stream's static metadata is laid over the item's, so the stream's artwork wins; the
        // real player does the reverse and gives the item's metadata priority over what the media
        // carries.
        MediaInfoBuilder info = itemInfo.buildUpon();
        info.populate(staticMetadata);
        return new MediaInfo(info);
    }

    // ---- Playlist, prepare, play, seek, release ----

    public ArrayList<h0.z_2> b(List<?> mediaItems) {
        ArrayList<h0.z_2> sources = new ArrayList<>();
        for (Object item : mediaItems) {
            sources.add((h0.z_2) item);
        }
        return sources;
    }

    /** Sets the items; with resetPosition (or no start position) playback starts at the default position of the first. */
    public void C(List<h0.z_2> sources, int startIndex, long startPositionMs, boolean resetPosition) {
        items = new ArrayList<>(sources);
        index = resetPosition || startIndex < 0 ? 0 : startIndex;
        setPosition(resetPosition ? TIME_UNSET : startPositionMs);
        if (state != 1) {
            restart();
        }
    }

    /** Prepare: loads the current item. */
    public void w() {
        // An empty playlist leaves the player idle here; the real player moves to the ended state
        // when prepared with no items.
        if (released || state != 1 || items.isEmpty()) {
            return;
        }
        restart();
    }

    public void D(boolean playWhenReady) {
        syncPosition();
        // Only an isPlaying change is reported; the real player also tells listeners that
        // play-when-ready changed.
        this.playWhenReady = playWhenReady;
        reportIsPlaying();
        m.flush();
        tick();
    }

    /** Seek; -9223372036854775807 is the default position (live: behind the live edge; else 0). */
    public void z(long positionMs, int itemIndex) {
        setPosition(positionMs);
        if (itemIndex != index) {
            index = itemIndex;
            if (state != 1) {
                restart();
            }
            return;
        }
        if (pendingDefaultPosition && loaded && !progressive) {
            setPosition(defaultPositionMs());
        }
        // A progressive stream stays ended after a seek, since its read is never restarted; the
        // real player goes back to buffering when seeking in the ended state.
        if (state == 4 && !progressive) {
            setState(2);
        }
        tick();
    }

    /** Stops every load and timer; no event follows. */
    public void x() {
        if (released) {
            return;
        }
        syncPosition();
        released = true;
        stopLoading();
        y();
        m.release();
        s.f_3.list.clear();
        state = 1;
    }

    // ---- Internals: state and position ----

    private void setPosition(long target) {
        pendingDefaultPosition = target == TIME_UNSET;
        positionMs = pendingDefaultPosition ? 0 : Math.max(0, target);
        positionAt = SystemClock.elapsedRealtime();
        c0.s = positionMs * 1000;
    }

    private void syncPosition() {
        setPosition(h());
    }

    private long endMs() {
        if (!loaded || progressive) {
            return Long.MAX_VALUE;
        }
        return live ? liveEndMs : durationMs;
    }

    private long defaultPositionMs() {
        if (!live) {
            return 0;
        }
        long offset = items.get(index).liveConfiguration.targetOffsetMs;
        // Without an item offset this falls back to three target durations; the real HLS source
        // prefers the playlist's HOLD-BACK value when one is given, which parseMedia never reads.
        if (offset == TIME_UNSET) {
            offset = 3 * targetDurationMs;
        }
        return Math.max(liveEndMs - liveWindowMs, liveEndMs - offset);
    }

    private a_2 eventTime() {
        return new a_2(SystemClock.elapsedRealtime(), h());
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        syncPosition();
        state = newState;
        s.f(eventTime(), newState);
        m.queue(4, listener -> listener.onPlaybackStateChanged(newState));
        reportIsPlaying();
        m.flush();
    }

    private void reportIsPlaying() {
        boolean playing = isPlaying();
        if (playing != reportedPlaying) {
            reportedPlaying = playing;
            m.queue(7, listener -> listener.onIsPlayingChanged(playing));
        }
    }

    /** Runs every 100 ms in states 2 and 3: moves between them and to 4 as the media allows, and sends cues. */
    private void tick() {
        handler.removeCallbacks(tick);
        if (released || (state != 2 && state != 3)) {
            return;
        }
        long position = h();
        c0.s = position * 1000;
        if (progressive) {
            long now = SystemClock.elapsedRealtime();
            long bytes = streamBytes;
            if (bytes != seenBytes) {
                seenBytes = bytes;
                bytesChangedAt = now;
                streamLoad.attempts = 0;
            }
            // For a progressive stream, ready here means bytes came in since the last tick, and a
            // one-second stall during play means buffering; the real player decides from decoded,
            // buffered media instead.
            if (state == 2 && bytes > 0 && bytesChangedAt == now) {
                setState(3);
            } else if (streamEnded) {
                setState(4);
            } else if (state == 3 && playWhenReady && now - bytesChangedAt >= 1000) {
                setState(2);
            }
        } else if (loaded) {
            if (!live && position >= durationMs) {
                setState(4);
            } else if (state == 2 && position < endMs()) {
                setState(3);
            } else if (state == 3 && position >= endMs()) {
                setState(2);
            }
        }
        updateCues(h());
        if (state == 2 || state == 3) {
            handler.postDelayed(tick, 100);
        }
    }

    // ---- Internals: loading ----

    /** Drops what was loaded and loads the current item again from its URI. */
    private void restart() {
        stopLoading();
        loaded = false;
        live = false;
        progressive = false;
        streamEnded = false;
        durationMs = TIME_UNSET;
        liveEndMs = 0;
        groups.clear();
        tracks = new h0.y0_2(t3.x0_2.o);
        subtitleGroup = null;
        cues = new ArrayList<>();
        setState(2);
        h0.w_2 local = items.get(index).localConfiguration;
        String mime = local.mimeType;
        boolean hls = (mime != null && mime.toLowerCase().contains("mpegurl")) || String.valueOf(local.uri.getPath()).endsWith(".m3u8");
        new Load(MAIN, local.uri.toString(), null, hls).start();
    }

    private void stopLoading() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        // Closed off the calling thread: a disconnect waits for a read in progress on the I/O thread.
        for (m0.c_2 source : openSources) {
            IO.execute(source::close);
        }
    }

    /** A load failed: analytics hear of it, then the load-error policy decides between a retry and an error. */
    private void onLoadError(Load load, IOException error) {
        load.attempts++;
        e1.w_2 info = new e1.w_2(load.url, load.bytes);
        b1.g_2 data = new b1.g_2(load.streaming ? 1 : 4, load.group != null ? load.group.c : -1);
        s.h(eventTime(), info, data, error);
        d6.h_2 policy = builder.mediaSourceFactory.loadErrorPolicy;
        long delay = policy.d(new a1.b0_2(info, data, error, load.attempts));
        if (delay != TIME_UNSET && load.attempts <= policy.minRetryCount) {
            handler.postDelayed(load::start, delay);
            return;
        }
        int code = error instanceof m0.u_2 ? 2004 : error instanceof h0.h0_2 ? 3002 : 2001;
        stopLoading();
        h0.i0_2 playbackError = new h0.i0_2(code, error);
        m.queue(10, listener -> listener.onPlayerError(playbackError));
        setState(1);
    }

    @SuppressWarnings("unchecked")
    private void onLoaded(Load load, Object result) {
        if (result == STREAM_END) {
            streamEnded = true;
        } else if (load.kind == SUBTITLES) {
            if (load.group == subtitleGroup) {
                cues = (ArrayList<Cue>) result;
            }
        } else if (result instanceof MediaPlaylist) {
            readMediaPlaylist(load.url, (MediaPlaylist) result);
        } else {
            readMasterPlaylist((ArrayList<TrackGroup>) result);
        }
        tick();
    }

    private void readMasterPlaylist(ArrayList<TrackGroup> master) {
        groups.addAll(master);
        TrackGroup video = master.get(0);
        M = video.formats[0];
        // The size comes from the first variant's RESOLUTION attribute before any frame exists;
        // the real player reports it from the video renderer's output.
        if (M.u > 0 && M.v > 0) {
            h0.b1_2 size = new h0.b1_2(M.u, M.v, 1f);
            m.queue(25, listener -> listener.onVideoSizeChanged(size));
        }
        updateTracks();
        m.flush();
        // Only the first variant's playlist is ever loaded, with no bandwidth-based switching
        // between variants as in the real HLS source.
        new Load(MEDIA, video.uri, null, true).start();
    }

    private void readMediaPlaylist(String url, MediaPlaylist playlist) {
        long totalMs = 0;
        long newMs = 0;
        for (int i = 0; i < playlist.segmentMs.size(); i++) {
            totalMs += playlist.segmentMs.get(i);
            if (!loaded || playlist.sequence + i > lastSequence) {
                newMs += playlist.segmentMs.get(i);
            }
        }
        lastSequence = playlist.sequence + playlist.segmentMs.size() - 1;
        liveEndMs += newMs;
        liveWindowMs = totalMs;
        targetDurationMs = playlist.targetMs;
        if (!loaded) {
            loaded = true;
            mediaUrl = url;
            live = !playlist.ended;
            if (!live) {
                durationMs = totalMs;
            }
            if (pendingDefaultPosition || live) {
                setPosition(defaultPositionMs());
            }
        } else if (playlist.ended) {
            live = false;
            durationMs = liveEndMs;
        }
        if (live) {
            // A live playlist is reloaded every target duration whether or not it changed; the
            // real HLS source waits only half a target duration after a reload that brought
            // nothing new.
            handler.postDelayed(() -> new Load(MEDIA, mediaUrl, null, true).start(), targetDurationMs);
        }
    }

    private void startStream(Load load) {
        progressive = true;
        loaded = true;
        streamLoad = load;
        if (pendingDefaultPosition) {
            setPosition(0);
        }
        tick();
    }

    // ---- Internals: tracks and subtitles ----

    /** Marks each type's chosen track: none if the type is disabled, else its override, else the DEFAULT (audio, video: the first). */
    private void updateTracks() {
        HashMap<Integer, h0.t0_2> chosen = new HashMap<>();
        for (int type = 1; type <= 3; type++) {
            chosen.put(type, choose(type));
        }
        ArrayList<h0.x0_2> list = new ArrayList<>();
        boolean changed = tracks.a.size() != groups.size();
        for (int i = 0; i < groups.size(); i++) {
            TrackGroup group = groups.get(i);
            boolean[] supported = new boolean[group.formats.length];
            boolean[] selected = new boolean[group.formats.length];
            // Every format is reported as supported because no renderer is asked; the real player
            // reports each format's support from its renderers' capabilities.
            Arrays.fill(supported, true);
            h0.t0_2 choice = chosen.get(group.c);
            if (choice != null && choice.group == group) {
                // At most one format per group is marked selected here; the real selector can
                // select several variants of the video group for adaptive playback.
                selected[choice.index] = true;
            }
            list.add(new h0.x0_2(group, supported, selected));
            if (!changed) {
                changed = tracks.a.get(i).b != group || !Arrays.equals(tracks.a.get(i).e, selected);
            }
        }
        if (changed) {
            h0.y0_2 newTracks = new h0.y0_2(new t3.x0_2<>(list.toArray()));
            tracks = newTracks;
            m.queue(2, listener -> listener.onTracksChanged(newTracks));
        }
        h0.t0_2 text = chosen.get(3);
        TrackGroup textGroup = text != null ? text.group : null;
        if (textGroup != subtitleGroup) {
            subtitleGroup = textGroup;
            cues = new ArrayList<>();
            if (textGroup != null && textGroup.uri != null) {
                new Load(SUBTITLES, textGroup.uri, textGroup, false).start();
            }
        }
    }

    private h0.t0_2 choose(int type) {
        if (parameters.s.contains(type)) {
            return null;
        }
        for (h0.t0_2 override : parameters.overrides.values()) {
            if (override.group.c == type && groups.contains(override.group) && override.index < override.group.formats.length) {
                return override;
            }
        }
        TrackGroup first = null;
        for (TrackGroup group : groups) {
            if (group.c == type) {
                // Text is chosen only by its DEFAULT flag (bit 1, set in parseMaster) here; the
                // real selector also weighs preferred languages and forced flags.
                if ((group.formats[0].e_2 & 1) != 0) {
                    return new h0.t0_2(group, 0);
                }
                if (first == null) {
                    first = group;
                }
            }
        }
        return type != 3 && first != null ? new h0.t0_2(first, 0) : null;
    }

    /** Sends the cues showing at the position when they differ from the ones last sent. */
    private void updateCues(long position) {
        ArrayList<Cue> active = new ArrayList<>();
        for (Cue cue : cues) {
            if (cue.startMs <= position && position < cue.endMs) {
                active.add(cue);
            }
        }
        if (released || active.equals(shownCues)) {
            return;
        }
        shownCues = active;
        Object[] lines = new Object[active.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = active.get(i).line;
        }
        j0.c_2 group = new j0.c_2(new t3.x0_2<>(lines));
        m.queue(27, listener -> listener.onCues(group));
        m.flush();
    }

    // ---- Loads (run on the I/O threads; results go back to the main looper) ----

    private final class Load implements Runnable {
        final int kind;
        final String url;
        final TrackGroup group;
        /** Whether the URI must hold an HLS playlist. */
        final boolean hls;
        final int loadGeneration = generation;
        int attempts;
        volatile long bytes;
        volatile boolean streaming;

        Load(int kind, String url, TrackGroup group, boolean hls) {
            this.kind = kind;
            this.url = url;
            this.group = group;
            this.hls = hls;
        }

        void start() {
            if (!released && loadGeneration == generation) {
                IO.execute(this);
            }
        }

        private void post(Runnable action) {
            handler.post(() -> {
                if (!released && loadGeneration == generation) {
                    action.run();
                }
            });
        }

        @Override
        public void run() {
            try {
                Object result;
                if (kind == MAIN) {
                    result = readMain();
                } else if (kind == MEDIA) {
                    result = parseMedia(fetch(url));
                } else {
                    result = parseCues(subtitleText());
                }
                post(() -> onLoaded(this, result));
            } catch (IOException e) {
                post(() -> onLoadError(this, e));
            } catch (RuntimeException e) {
                h0.h0_2 malformed = new h0.h0_2("Malformed content: " + e);
                post(() -> onLoadError(this, malformed));
            }
        }

        private m0.c_2 open(String uri) throws IOException {
            m0.c_2 source = builder.mediaSourceFactory.dataSourceFactory.a();
            openSources.add(source);
            try {
                source.open(new m0.k_2(uri));
            } catch (IOException e) {
                close(source);
                throw e;
            }
            return source;
        }

        private void close(m0.c_2 source) {
            source.close();
            openSources.remove(source);
        }

        private String readAll(m0.c_2 source, ByteArrayOutputStream out) throws IOException {
            byte[] buffer = new byte[16 * 1024];
            for (int count; (count = source.read(buffer, 0, buffer.length)) != -1; ) {
                out.write(buffer, 0, count);
                bytes += count;
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        private String fetch(String uri) throws IOException {
            m0.c_2 source = open(uri);
            try {
                return readAll(source, new ByteArrayOutputStream());
            } finally {
                close(source);
            }
        }

        /** A playlist if the body starts with #EXTM3U; else, unless HLS is required, a stream read to its end. */
        private Object readMain() throws IOException {
            m0.c_2 source = open(url);
            try {
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                byte[] buffer = new byte[64 * 1024];
                for (int count; head.size() < 7 && (count = source.read(buffer, 0, 7 - head.size())) != -1; ) {
                    head.write(buffer, 0, count);
                }
                bytes += head.size();
                if (new String(head.toByteArray(), StandardCharsets.UTF_8).equals("#EXTM3U")) {
                    String text = readAll(source, head);
                    return text.contains("#EXT-X-STREAM-INF") ? parseMaster(url, text) : parseMedia(text);
                }
                if (hls) {
                    throw new h0.h0_2("Input does not start with the #EXTM3U header.");
                }
                streaming = true;
                post(() -> startStream(this));
                streamBytes += head.size();
                // The body is drained as fast as it arrives and discarded, only counted; the real
                // player stops loading once its load control's buffer is full.
                for (int count; (count = source.read(buffer, 0, buffer.length)) != -1; ) {
                    streamBytes += count;
                    bytes += count;
                }
                return STREAM_END;
            } finally {
                close(source);
            }
        }

        /** A WebVTT file, or a media playlist of WebVTT segments joined in order. */
        private String subtitleText() throws IOException {
            String text = fetch(url);
            if (!text.startsWith("#EXTM3U")) {
                return text;
            }
            StringBuilder all = new StringBuilder();
            for (String segment : parseMedia(text).segmentUris) {
                // Segments are joined with their own cue times and no X-TIMESTAMP-MAP offset
                // applied, unlike the real HLS WebVTT handling.
                all.append(fetch(resolve(url, segment))).append("\n\n");
            }
            return all.toString();
        }
    }

    // ---- Parsing ----

    static final class MediaPlaylist {
        long targetMs = -1;
        long sequence;
        boolean ended;
        final ArrayList<Long> segmentMs = new ArrayList<>();
        final ArrayList<String> segmentUris = new ArrayList<>();
    }

    static final class Cue {
        final long startMs;
        final long endMs;
        final CueLine line;

        Cue(long startMs, long endMs, CueLine line) {
            this.startMs = startMs;
            this.endMs = endMs;
            this.line = line;
        }
    }

    static String resolve(String base, String reference) {
        try {
            return new URL(new URL(base), reference).toString();
        } catch (MalformedURLException e) {
            return reference;
        }
    }

    static HashMap<String, String> attributes(String line) {
        HashMap<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
        }
        return attributes;
    }

    /** Groups: first the video variants (type 2, its uri the first variant's playlist), then one per AUDIO (1) or SUBTITLES (3) rendition. */
    static ArrayList<TrackGroup> parseMaster(String url, String text) {
        ArrayList<h0.o_2> variants = new ArrayList<>();
        String firstVariant = null;
        ArrayList<TrackGroup> renditions = new ArrayList<>();
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                HashMap<String, String> attributes = attributes(line);
                h0.o_2 format = new h0.o_2();
                format.j = Integer.parseInt(attributes.getOrDefault("BANDWIDTH", "-1"));
                String resolution = attributes.get("RESOLUTION");
                if (resolution != null) {
                    String[] size = resolution.split("x");
                    format.u = Integer.parseInt(size[0]);
                    format.v = Integer.parseInt(size[1]);
                }
                format.w = Float.parseFloat(attributes.getOrDefault("FRAME-RATE", "-1"));
                format.n = videoMimeType(attributes.get("CODECS"));
                variants.add(format);
                while (++i < lines.length && (lines[i].trim().isEmpty() || lines[i].trim().startsWith("#"))) {
                }
                if (firstVariant == null && i < lines.length) {
                    firstVariant = resolve(url, lines[i].trim());
                }
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                HashMap<String, String> attributes = attributes(line);
                String type = attributes.get("TYPE");
                int trackType = "AUDIO".equals(type) ? 1 : "SUBTITLES".equals(type) ? 3 : 0;
                if (trackType == 0) {
                    continue;
                }
                h0.o_2 format = new h0.o_2();
                format.b = attributes.get("NAME");
                format.d = attributes.get("LANGUAGE");
                String channels = attributes.get("CHANNELS");
                if (channels != null) {
                    format.D = Integer.parseInt(channels.split("/")[0]);
                }
                format.e_2 = ("YES".equals(attributes.get("DEFAULT")) ? 1 : 0) | ("YES".equals(attributes.get("FORCED")) ? 2 : 0);
                String uri = attributes.get("URI");
                renditions.add(new TrackGroup(trackType, uri != null ? resolve(url, uri) : null, format));
            }
        }
        ArrayList<TrackGroup> groups = new ArrayList<>();
        groups.add(new TrackGroup(2, firstVariant, variants.toArray(new h0.o_2[0])));
        groups.addAll(renditions);
        return groups;
    }

    static String videoMimeType(String codecs) {
        if (codecs == null) {
            return null;
        }
        for (String codec : codecs.split(",")) {
            String name = codec.trim();
            if (name.startsWith("avc1") || name.startsWith("avc3")) {
                return "video/avc";
            }
            if (name.startsWith("hvc1") || name.startsWith("hev1")) {
                return "video/hevc";
            }
        }
        return null;
    }

    static MediaPlaylist parseMedia(String text) {
        MediaPlaylist playlist = new MediaPlaylist();
        boolean segmentPending = false;
        long longestMs = 0;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                playlist.targetMs = Long.parseLong(line.substring(22).trim()) * 1000;
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                playlist.sequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXTINF:")) {
                long ms = Math.round(Double.parseDouble(line.substring(8).split(",")[0].trim()) * 1000);
                playlist.segmentMs.add(ms);
                longestMs = Math.max(longestMs, ms);
                segmentPending = true;
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                playlist.ended = true;
            } else if (segmentPending && !line.isEmpty() && !line.startsWith("#")) {
                playlist.segmentUris.add(line);
                segmentPending = false;
            }
        }
        if (playlist.targetMs < 0) {
            playlist.targetMs = longestMs;
        }
        return playlist;
    }

    /** WebVTT cues: a timing line "start --> end [settings]" and the text lines up to a blank line; tags are dropped. */
    static ArrayList<Cue> parseCues(String text) {
        ArrayList<Cue> cues = new ArrayList<>();
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            int arrow = lines[i].indexOf("-->");
            if (arrow < 0) {
                continue;
            }
            long start;
            long end;
            try {
                start = vttTimeMs(lines[i].substring(0, arrow).trim());
                end = vttTimeMs(lines[i].substring(arrow + 3).trim().split("\\s+")[0]);
            } catch (RuntimeException malformed) {
                continue;
            }
            StringBuilder cueText = new StringBuilder();
            while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) {
                cueText.append(cueText.length() > 0 ? "\n" : "").append(lines[++i]);
            }
            // Tags are dropped to plain text here; the real WebVTT parser keeps bold, italic and
            // underline as styled spans.
            String plain = cueText.toString().replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&nbsp;", "\u00a0").replace("&amp;", "&");
            cues.add(new Cue(start, end, new CueLine(plain)));
        }
        return cues;
    }

    /** [hh:]mm:ss.ttt in ms. */
    static long vttTimeMs(String time) {
        String[] parts = time.split(":");
        long minutes = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            minutes = minutes * 60 + Long.parseLong(parts[i]);
        }
        String[] seconds = parts[parts.length - 1].split("\\.");
        return (minutes * 60 + Long.parseLong(seconds[0])) * 1000 + Long.parseLong(seconds[1]);
    }
}
