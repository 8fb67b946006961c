/*
 * Plays one video-on-demand stream full-screen with a remote-control interface, and hands the
 * final playback position back to its caller. The caller fills the public static fields before
 * launch. onCreate builds the whole view tree in code, onStart creates the player from streamUrl
 * at the current position, and onStop saves progress and releases the player, so a stop/start pair
 * resumes where it left off. All key input goes through dispatchKeyEvent, which either moves a
 * focus cursor across three rows (top buttons, progress bar, bottom buttons) or drives a popup
 * list built by showMenu. Seeks collect in seekTarget and a delayed task applies them later, while
 * the audio and subtitle menus are built from the player's current track groups.
 */
package com.evmeno.hopv3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import d5.b_2;

import dispatch.DispatchRunnable;

import e5.h_2;

import h0.o_2;
import h0.r_2;
import h0.t0_2;
import h0.v0_2;
import h0.w_2;
import h0.x0_2;
import h0.y0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import o5.g_2;
import o5.q_2;

import s5.a_2;

import t2.d_2;

import t3.f0_2;
import t3.h0_2;

import tasks.ActivityTask;

import app.hop.player.ActivityRunnable;
import ui.DanishSubtitleChoice;
import app.hop.player.FillBarView;
import app.hop.player.LayoutChangeListener;
import app.hop.player.MainActivityCallback;
import app.hop.player.PlayerUtils;
import app.hop.player.StreamResolver;
import ui.SubtitleChoice;
import ui.SubtitleTrackChoice;
import app.hop.player.VodActivityListener;

import v5.e;
import v5.f_2;

public final class HopVodActivity extends Activity {

    // Statiske felter
    public static String streamUrl = "";
    /**
     * Where playback starts when there is no saved instance state; onCreate copies it into
     * position, so it is read once per creation. An empty streamUrl makes onStart finish the
     * activity straight away.
     */
    public static long startPosition = 0L;
    /**
     * Receives savePosition(position, duration) from onStop on every stop; while it is null
     * nothing is reported.
     */
    public static MainActivityCallback progressListener = null;
    /**
     * Shown as the title in the top bar, and read only once, when onCreate builds that bar.
     */
    public static String title = "";
    /**
     * A non-empty value turns on the automatic Danish subtitle path: applyDanishSubtitle and
     * showSubtitleMenu offer it only then, and requestDanishSubtitles puts this value first in the
     * query string it builds.
     */
    public static String tmdbId = "";
    public static String pendingTag = "";
    public static String pendingLabel = "";
    public static MainActivityCallback sessionListener = null;

    // Konstanter og felter
    public final PlayerUtils utils = PlayerUtils.INSTANCE;
    /**
     * Bound to the main looper, so every delayed task posted here runs on the UI thread; onStop
     * clears all of its callbacks at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first onStart and after onStop, so most methods return early or skip the
     * player when it is null.
     */
    public o0.c0_2 player;

    public FrameLayout root;
    public SurfaceView surfaceView;
    public TextView subtitleText;
    public ProgressBar spinner;
    public TextView hintText;
    public TextView toastText;

    public LinearLayout topBar;
    public LinearLayout bottomBar;

    public TextView clockText;
    public TextView positionText;
    public TextView durationText;
    public FrameLayout progressBox;
    public FillBarView progressView;
    public View knob;
    public ImageView playIcon;

    public FrameLayout menuOverlay;

    /**
     * Filled in creation order by addTopButton; when focusRow is 0, focusColumn indexes it, so 0
     * is back, 1 audio and 2 subtitles, matching the switch in dispatchKeyEvent.
     */
    public final ArrayList topButtons = new ArrayList();
    /**
     * Holds three controls in the order rewind, play/pause, forward; focusColumn indexes it when
     * focusRow is 2.
     */
    public final ArrayList bottomButtons = new ArrayList();

    /**
     * Focus rows are 0 for the top buttons, 1 for the progress bar and 2 for the bottom buttons;
     * the start values put focus on the play/pause button.
     */
    public int focusRow = 2;
    public int focusColumn = 1;

    /**
     * Parallel lists that showMenu rebuilds: entry i of menuItems is the row view and entry i of
     * menuActions is what runs when that row is chosen.
     */
    public final ArrayList menuItems = new ArrayList();
    public final ArrayList menuActions = new ArrayList();
    public ScrollView listScroll;

    /**
     * Last known playback position in ms. It is refreshed from the player on stop and on finish,
     * saved in the instance state, and used by startPlayer as the start point.
     */
    public long position;
    public long duration;
    public boolean paused;
    public boolean ended;
    public boolean loaded;
    /**
     * Pending seek position in ms, or -1 when there is none; while it is set, the progress UI
     * shows it instead of position and the BACK key cancels it.
     */
    public long seekTarget = -1L;
    public long lastTick;

    public float pixelRatio = 1.0f;
    public int videoWidth;
    public int videoHeight;
    public long pendingSeek = -1L;

    /**
     * Parallel cue arrays: cue i runs from cueStarts[i] to cueEnds[i] ms and shows cueTexts[i].
     * Empty arrays mean no subtitle has been parsed yet, which is what requestDanishSubtitles
     * tests.
     */
    public long[] cueStarts;
    public long[] cueEnds;
    public String[] cueTexts;
    public boolean danishRequested;
    /**
     * Set when requestDanishSubtitles starts a fetch, so a second request made while one is
     * running is ignored.
     */
    public boolean fetchingSubs;
    public List danishTracks;
    public int danishTrackIndex;
    public int errorCount;
    public long lastTimestamp;

    /**
     * The same task objects are reused, so removeCallbacks can cancel or reschedule them; seekBy,
     * for example, pushes applySeekTask back on every press.
     */
    public final ActivityRunnable hideControlsTask = new ActivityRunnable(this, 3);
    public final ActivityRunnable applySeekTask = new ActivityRunnable(this, 4);
    public final ActivityTask tickerTask = new ActivityTask(this, 2);
    public final ActivityRunnable hideToastTask = new ActivityRunnable(this, 5);
    /**
     * Index of the highlighted row in the open menu; showMenu sets it and the up and down keys in
     * dispatchKeyEvent move it.
     */
    public int selectedIndex;

    /**
     * Starts with empty cue arrays, so the first requestDanishSubtitles call sees length 0 and
     * fetches instead of reading null.
     */
    public HopVodActivity() {
        this.cueStarts = new long[0];
        this.cueEnds = new long[0];
        this.cueTexts = new String[0];
        this.danishTracks = e5.p_2.k;
    }

    // Round focus background, scaled up and raised while focused
    public static final void styleFocusButton(HopVodActivity activity, View view, boolean focused) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(1);
        int color;
        if (focused) {
            color = PlayerUtils.accentColor;
        } else {
            color = 872415231;
        }
        drawable.setColor(color);
        drawable.setStroke(PlayerUtils.dpToPx(activity, 3.0f), focused ? -1 : 0);
        view.setBackground(drawable);
        float scale;
        if (focused) {
            scale = 1.18f;
        } else {
            scale = 1.0f;
        }
        view.animate().scaleX(scale).scaleY(scale).setDuration(110L).start();
        float elevation;
        if (focused) {
            elevation = PlayerUtils.dpToPx(activity, 8.0f);
        } else {
            elevation = 0.0f;
        }
        view.setElevation(elevation);
    }

    /**
     * Chooses one of three subtitle outcomes for a track list and writes the result through the
     * two q_2 holders, whose k fields the caller reads afterwards. A Danish track found in the
     * stream is selected. Failing that, when tmdbId is set, the parameters are rebuilt with d(3,
     * true) and ActivityRunnable code 1 is posted after 1.5 s. Otherwise only code 2 is posted
     * after 1.5 s. Every branch appends a note to the log text in logRef.
     */
    public static final void applyDanishSubtitle(HopVodActivity activity, y0_2 tracks, q_2 paramsRef, q_2 logRef) {
        // Searches type-3 tracks, the type showSubtitleMenu lists as subtitles, for language "dan"
        // with an empty label, so the first supported Danish track wins.
        b_2 match = findTrack(tracks, 3, "dan|");
        Handler handler = activity.handler;
        if (match != null) {
            // The new parameters name the exact group and track index that findTrack returned,
            // through a t0_2 built from match.k and match.l.
            paramsRef.k = ((v0_2) paramsRef.k).d(3, false).c(new t0_2(((x0_2) match.k).b, ((Number) match.l).intValue()));
            logRef.k = logRef.k + "undertekst=dansk (filmens) ";
            return;
        }
        if (tmdbId.length() > 0) {
            paramsRef.k = ((v0_2) paramsRef.k).d(3, true);
            handler.postDelayed(new ActivityRunnable(activity, 1), 1500L);
            logRef.k = logRef.k + "undertekst=🇩🇰 auto ";
            return;
        }
        handler.postDelayed(new ActivityRunnable(activity, 2), 1500L);
        logRef.k = logRef.k + "undertekst=INGEN (intet dansk spor, intet tmdb-id) ";
    }

    /**
     * Adds an unlabelled icon button to the top bar and to topButtons in the same order, which
     * keeps list index and on-screen order equal; flags 24 has bit 8 set, so createIconButton adds
     * no text. topBar must already exist, otherwise the method ends by throwing.
     */
    public static final void addTopButton(HopVodActivity activity, int drawableRes) {
        b_2 pair = createIconButton(activity, drawableRes, 22.0f, 7.0f, 24);
        FrameLayout button = (FrameLayout) pair.k;
        activity.topButtons.add(button);
        LinearLayout topBar = activity.topBar;
        if (topBar == null) {
            g_2.c("top");
            throw null;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = PlayerUtils.dpToPx(activity, 7.0f);
        params.rightMargin = PlayerUtils.dpToPx(activity, 7.0f);
        topBar.addView(button, params);
    }

    /**
     * Bit 8 of flags decides the label: set gives no text, clear gives the "10" text layer.
     * onCreate passes 16 for the rewind button (labelled) and 24 for the top buttons and
     * play/pause (unlabelled). The icon is never mirrored here; the forward button calls
     * buildIconButton directly for that.
     */
    public static b_2 createIconButton(HopVodActivity activity, int iconResId, float sizeDp, float paddingDp, int flags) {
        return activity.buildIconButton(iconResId, sizeDp, paddingDp, (flags & 8) != 0 ? null : "10", false);
    }

    /**
     * Keeps at most the last 120 characters of what v5.g_2.U returns for streamUrl and '?': a
     * 300-character result gives its final 120, and a 50-character one comes back whole.
     */
    public static String shortStreamUrl() {
        String url = v5.g_2.U(streamUrl, '?');
        return url.substring(url.length() - Math.min(120, url.length()));
    }

    /**
     * targetKey has the form trackKey builds: language, then '|', then label. Among tracks of
     * trackType for which group.b(i) holds, one whose language and label both match is returned at
     * once. Otherwise the first language match is kept and returned. An empty language part or no
     * match gives null. The result pairs the group (k) with the track index as an Integer (l).
     */
    public static b_2 findTrack(y0_2 tracks, int trackType, String targetKey) {
        String targetLang = v5.g_2.U(targetKey, '|');
        int pipeIdx = targetKey.indexOf('|', 0);
        // Everything after the first pipe is the label, so "dan|" gives an empty label and only
        // the language decides.
        String targetLabel = pipeIdx == -1 ? "" : targetKey.substring(pipeIdx + 1, targetKey.length());

        if (targetLang.length() == 0) return null;
        b_2 firstMatchingLang = null;

        f0_2 iter = tracks.a.listIterator(0);
        while (iter.hasNext()) {
            x0_2 group = (x0_2) iter.next();
            if (group.b.c == trackType) {
                int groupSize = group.a;
                for (int i = 0; i < groupSize; i++) {
                    if (group.b(i)) {
                        o_2 format = group.a(i);
                        // The track's language goes through toIso3Language before the comparison,
                        // so the key's language part must be in the form that method returns for a
                        // match to happen.
                        if (HopVodActivity.toIso3Language(format.d).equals(targetLang)) {
                            if (targetLabel.length() > 0 && g_2.a(format.b, targetLabel)) {
                                return new b_2(group, Integer.valueOf(i));
                            }
                            if (firstMatchingLang == null) {
                                firstMatchingLang = new b_2(group, Integer.valueOf(i));
                            }
                        }
                    }
                }
            }
        }
        return firstMatchingLang;
    }

    /**
     * Builds the "language|label" key that findTrack parses. The language is normalised by
     * toIso3Language and a null label is written as empty, so a track with no label gives a key
     * ending in '|'.
     */
    public static String trackKey(o_2 format) {
        String lang = toIso3Language(format.d);
        String label = format.b;
        return lang + "|" + (label != null ? label : "");
    }

    /**
     * Builds a readable track name: the language's display name in Danish with its first letter
     * upper-cased, followed by the track label when that label passes the v5.g_2.Q check and
     * differs from the language name ignoring case. For language "da" and label "Dansk" the
     * language name is already "Dansk", so the label is dropped. A null or "und" language with no
     * usable label leaves nothing, which callers replace with a numbered fallback.
     */
    public static String trackLabel(o_2 format) {
        String lang = format.d;
        String langName = "";
        // "und" is the ISO 639 code for an undetermined language, and it gets no display name.
        if (lang != null && !lang.equals("und")) {
            langName = new Locale(lang).getDisplayLanguage(new Locale("da"));
            if (langName.length() > 0) {
                String firstChar = String.valueOf(langName.charAt(0));
                String uppercase = firstChar.toUpperCase(Locale.ROOT);
                langName = uppercase + langName.substring(1);
            }
        }

        String langPart = langName.length() == 0 ? null : langName;

        String label = format.b;
        String labelPart = null;
        if (label != null && !v5.g_2.Q(label)) {
            if (!label.equalsIgnoreCase(langName)) {
                labelPart = label;
            }
        }

        String[] parts = {langPart, labelPart};
        List filtered = new ArrayList();
        for (int i = 0; i < 2; i++) {
            String part = parts[i];
            if (part != null) {
                filtered.add(part);
            }
        }
        return h_2.g0(filtered, " · ", null, null, null, 62);
    }

    /**
     * Normalises a language tag for comparison. Null, empty and "und" all become "", and any other
     * tag is lowercased and passed to Locale.getISO3Language. That call throws when no
     * three-letter code exists; the lowercased input is then returned instead, so an unknown tag
     * still matches itself.
     */
    public static String toIso3Language(String lang) {
        if (lang == null) lang = "";
        String lowercase = lang.toLowerCase(Locale.ROOT);
        if (lowercase.length() == 0 || lowercase.equals("und")) {
            return "";
        }
        try {
            String iso3 = new Locale(lowercase).getISO3Language();
            return v5.g_2.V(iso3, 3);
        } catch (Exception e) {
            return lowercase;
        }
    }

    /**
     * Converts the first match of the f_2 pattern in input to milliseconds: groups 1 to 3 are
     * hours, minutes and seconds, and group 4 is the fraction. No match gives 0, and non-numeric
     * groups make parseLong throw NumberFormatException. For groups 00, 01, 02 and 5 the whole
     * part is (0·3600 + 1·60 + 2)·1000 = 62000 and the fraction adds 500, giving 62500.
     */
    public static final long parseTimestamp(f_2 parser, String input) {
        input.getClass();
        Matcher matcher = parser.k.matcher(input);
        matcher.getClass();
        regex.MethodCall matchResult = !matcher.find(0) ? null : new regex.MethodCall(matcher, input);

        if (matchResult == null) {
            return 0L;
        }

        e groups = matchResult.J();
        String hours = groups.get(1);
        String minutes = matchResult.J().get(2);
        String seconds = matchResult.J().get(3);
        String fraction = matchResult.J().get(4);

        long totalMs = (Long.parseLong(hours) * 3600 + Long.parseLong(minutes) * 60 + Long.parseLong(seconds)) * 1000;

        fraction.getClass();
        CharSequence paddedFraction;
        // A fraction shorter than three digits gets zeros added on its right, so "5" counts as 500
        // ms and "25" as 250 ms, not 5 or 25.
        if (3 <= fraction.length()) {
            paddedFraction = fraction.subSequence(0, fraction.length());
        } else {
            StringBuilder rightPadded = new StringBuilder(3);
            rightPadded.append(fraction);
            int padLength = 3 - fraction.length();
            if (1 <= padLength) {
                int i = 1;
                while (true) {
                    rightPadded.append('0');
                    if (i == padLength) break;
                    i++;
                }
            }
            paddedFraction = rightPadded;
        }

        return Long.parseLong(v5.g_2.V(paddedFraction.toString(), 3)) + totalMs;
    }

    /**
     * Builds the subtitle menu from the player's current track groups and does nothing without a
     * player. Labels and callbacks are appended in lockstep because showMenu pairs them by
     * position. Entry 0 is always "Fra" with a SubtitleChoice. One entry follows for each
     * supported type-3 track. When tmdbId is set and no track language starts with "da", the
     * automatic Danish entry comes next, and, once several Danish tracks exist, one indented entry
     * for each of them.
     */
    public final void showSubtitleMenu() {
        o0.c0_2 currentPlayer = this.player;
        if (currentPlayer == null) {
            return;
        }
        h0_2 trackGroups = currentPlayer.k().a;
        trackGroups.getClass();
        ArrayList subtitleTracks = new ArrayList();
        int listSize = trackGroups.size();
        for (int i = 0; i < listSize; i++) {
            Object element = trackGroups.get(i);
            if (((x0_2) element).b.c == 3) {
                subtitleTracks.add(element);
            }
        }

        boolean hasDanishSubtitle = false;
        // When q().s contains 3, track rows never become the default, so the check mark stays on
        // "Fra" unless the Danish entry claims it later.
        boolean isSubtitlesDisabled = currentPlayer.q().s.contains(3);
        String[] labelsArr = {"Fra"};
        ArrayList subtitleLabels = new ArrayList(new e5.e(labelsArr, 0));

        ArrayList menuCallbacks = new ArrayList();
        menuCallbacks.add(new SubtitleChoice(this, currentPlayer));

        int defaultSelected = 0;
        int groupCount = subtitleTracks.size();

        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            x0_2 group = (x0_2) subtitleTracks.get(groupIndex);
            int groupLength = group.a;

            for (int i = 0; i < groupLength; ++i) {
                if (group.b(i)) {
                    o_2 format = group.a(i);
                    format.getClass();

                    String lang = format.d;
                    if (lang != null && lang.startsWith("da")) {
                        hasDanishSubtitle = true;
                    }

                    String label = HopVodActivity.trackLabel(format);
                    if (label.length() == 0) {
                        // The fallback name is built from "Undertekst " and the number of labels
                        // collected so far, a count that already includes "Fra".
                        label = androidx.datastore.preferences.protobuf.e.j("Undertekst ", subtitleLabels.size());
                    }

                    // Tracks with bit 2 of e_2 set get the suffix " (tvungen)".
                    String suffix = (format.e_2 & 2) != 0 ? " (tvungen)" : "";

                    subtitleLabels.add(label + suffix);

                    // A track's own selection flag (group.e[i]) sets the default only while the
                    // automatic Danish subtitle has not been requested and type 3 is not in q().s;
                    // if several are flagged, the last one in list order wins.
                    if (!this.danishRequested && !isSubtitlesDisabled) {
                        boolean isSelected = group.e[i];
                        if (isSelected) {
                            defaultSelected = subtitleLabels.size() - 1;
                        }
                    }

                    menuCallbacks.add(new SubtitleTrackChoice(i, this, format, group, currentPlayer));
                }
            }
        }

        int tmdbIdLength = HopVodActivity.tmdbId.length();
        // The automatic entry is offered only when a lookup id exists and the stream has no track
        // of its own whose language starts with "da".
        boolean shouldAddTmdb = tmdbIdLength > 0 && !hasDanishSubtitle;

        if (shouldAddTmdb) {
            String tmdbTrackName = "🇩🇰 Dansk (auto)";
            subtitleLabels.add(tmdbTrackName);

            if (this.danishRequested) {
                defaultSelected = subtitleLabels.size() - 1;
            }

            menuCallbacks.add(new SubtitleChoice(currentPlayer, this));

            if (this.danishRequested) {
                int danishTracksSize = this.danishTracks.size();
                // Sub-entries appear only when there is more than one Danish track. The
                // progression runs from 0 to size - 1, and the entry equal to danishTrackIndex is
                // pre-selected.
                if (danishTracksSize > 1) {
                    List danishTracksList = this.danishTracks;
                    danishTracksList.getClass();
                    Iterator iterator = new s5.b_2(0, danishTracksList.size() - 1, 1).iterator();
                    while (true) {
                        a_2 progression = (a_2) iterator;
                        if (!progression.m) {
                            break;
                        }

                        int i = progression.nextInt();
                        String trackName = "    🇩🇰 Dansk " + (i + 1);
                        subtitleLabels.add(trackName);

                        if (i == this.danishTrackIndex) {
                            defaultSelected = subtitleLabels.size() - 1;
                        }

                        menuCallbacks.add(new DanishSubtitleChoice(currentPlayer, this, i));
                    }
                }
            }
        }

        showMenu("Undertekster", subtitleLabels, defaultSelected, menuCallbacks);
    }

    /**
     * Flips the play state based on player.n() and records it in paused, which startPlayer reads
     * so that a rebuilt player keeps the same state. The icon is then set from n() again.
     * showControls(!paused) schedules auto-hide after a resume and leaves the bars up while
     * paused.
     */
    public final void togglePlayPause() {
        o0.c0_2 p = this.player;
        if (p == null) {
            return;
        }
        if (p.n()) {
            this.paused = true;
            p.D(false);
        } else {
            this.paused = false;
            p.D(true);
        }

        ImageView imageView = this.playIcon;
        if (imageView == null) {
            g_2.c("playIcon");
            throw null;
        }
        imageView.setImageResource(
                (p != null && p.n()) ? R.drawable.ic_hop_pause : R.drawable.ic_hop_play
        );
        showControls(!this.paused);
    }

    /**
     * Redraws times, bar and knob from seekTarget while a seek is pending and from position
     * otherwise, tinting the position text with accentColor so an unapplied target stands out.
     * Without a known duration the total shows "--:--" and the progress is 0; with duration 120000
     * and a shown position of 30000 the progress is 0.25. The knob's offset scales the free width,
     * box width minus knob width, and both widths are 0 before the first layout.
     */
    public final void updateProgressUi() {
        long shownPosition = seekTarget >= 0 ? seekTarget : position;

        TextView textView = this.positionText;
        if (textView == null) {
            g_2.c("tPos");
            throw null;
        }
        textView.setText(PlayerUtils.formatDuration(shownPosition));

        TextView textView2 = this.positionText;
        if (textView2 == null) {
            g_2.c("tPos");
            throw null;
        }
        textView2.setTextColor(seekTarget >= 0 ? PlayerUtils.accentColor : -1);

        TextView durationTextView = this.durationText;
        if (durationTextView == null) {
            g_2.c("tDur");
            throw null;
        }
        durationTextView.setText(duration > 0 ? PlayerUtils.formatDuration(duration) : "--:--");

        float progress = duration > 0 ? (float) shownPosition / (float) duration : 0.0f;

        FillBarView fillBarView = this.progressView;
        if (fillBarView == null) {
            g_2.c("prog");
            throw null;
        }
        fillBarView.set(progress);

        View knob = this.knob;
        if (knob == null) {
            g_2.c("knob");
            throw null;
        }

        FrameLayout frameLayout = this.progressBox;
        if (frameLayout == null) {
            g_2.c("barBox");
            throw null;
        }
        int barBoxWidth = frameLayout.getWidth();

        View knobView = this.knob;
        if (knobView == null) {
            g_2.c("knob");
            throw null;
        }
        int knobWidth = knobView.getWidth();

        knob.setTranslationX(i0.e.n(progress) * (barBoxWidth - knobWidth));

        TextView clockTextView = this.clockText;
        if (clockTextView == null) {
            g_2.c("tClock");
            throw null;
        }
        clockTextView.setText(PlayerUtils.currentTimeText());
    }

    /**
     * Restyles every button against the focus cursor: a top button is focused only when focusRow
     * is 0 and its index equals focusColumn, and a bottom button only when focusRow is 2. Row 1
     * has no button, so instead it shows the knob and thickens the bar from 5 dp to 8 dp.
     */
    public final void updateFocusStyles() {
        int index = 0;
        for (Object item : topButtons) {
            View button = (View) item;
            boolean selected = focusRow == 0 && focusColumn == index;
            styleFocusButton(this, button, selected);
            index++;
        }

        int bottomIndex = 0;
        for (Object item : bottomButtons) {
            View button = (View) item;
            boolean selected = focusRow == 2 && focusColumn == bottomIndex;
            styleFocusButton(this, button, selected);
            bottomIndex++;
        }

        boolean rowSelected = focusRow == 1;

        View knob = this.knob;
        if (knob == null) {
            g_2.c("knob");
            throw null;
        }
        knob.setVisibility(rowSelected ? View.VISIBLE : View.INVISIBLE);

        FillBarView progressView = this.progressView;
        if (progressView == null) {
            g_2.c("prog");
            throw null;
        }

        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.getClass();

        // The cast holds because onCreate puts the bar inside progressBox, a FrameLayout; giving
        // it a parent of another type would break here.
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
        float heightDp = rowSelected ? 8.0f : 5.0f;
        frameParams.height = PlayerUtils.dpToPx(this, heightDp);

        progressView.setLayoutParams(params);
    }

    /**
     * Lists every supported type-1 track with its name and channel layout, and does nothing
     * without a player. Unlike the subtitle menu it has no "off" row, so label index equals
     * callback index from the start. An unnamed track gets a fallback built from "Lydspor " and
     * audioLabels.size() + 1, so the first one is numbered 1. If several tracks have group.e set,
     * the last becomes the default; with no tracks, only the toast "Ingen lydspor" appears.
     */
    public final void showAudioMenu() {
        o0.c0_2 player = this.player;
        if (player == null) {
            return;
        }

        ArrayList audioLabels = new ArrayList<>();
        ArrayList menuCallbacks = new ArrayList<>();

        h0_2 tracks = player.k().a;
        tracks.getClass();

        ArrayList audioTracks = new ArrayList<>();
        for (Object track : tracks) {
            if (((x0_2) track).b.c == 1) {
                audioTracks.add(track);
            }
        }

        int defaultSelected = 0;

        int groupCount = audioTracks.size();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            x0_2 trackGroup = (x0_2) audioTracks.get(groupIndex);
            int trackCount = trackGroup.a;
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                if (trackGroup.b(trackIndex)) {
                    o_2 format = trackGroup.a(trackIndex);
                    format.getClass();

                    int channels = format.D;
                    String channelStr;
                    switch (channels) {
                        case 1: channelStr = "Mono"; break;
                        case 2: channelStr = "Stereo"; break;
                        case 6: channelStr = "5.1"; break;
                        case 8: channelStr = "7.1"; break;
                        // Other channel counts above zero show the raw number, so 3 gives "3
                        // kan.". Zero or less gives an empty part, which the filter below drops.
                        default: channelStr = channels > 0 ? channels + " kan." : ""; break;
                    }

                    String label = trackLabel(format);
                    if (label.length() == 0) {
                        label = androidx.datastore.preferences.protobuf.e.j("Lydspor ", audioLabels.size() + 1);
                    }

                    Iterable parts = e5.i_2.b0(new String[]{label, channelStr});
                    ArrayList nonEmptyParts = new ArrayList<>();
                    for (Object part : parts) {
                        if (((String) part).length() > 0) {
                            nonEmptyParts.add(part);
                        }
                    }
                    String fullLabel = h_2.g0(nonEmptyParts, " · ", null, null, null, 62);

                    audioLabels.add(fullLabel);

                    if (trackGroup.e[trackIndex]) {
                        defaultSelected = audioLabels.size() - 1;
                    }

                    menuCallbacks.add(new app.hop.player.LoadTask(trackIndex, this, format, trackGroup, player));
                }
            }
        }

        if (audioLabels.isEmpty()) {
            showToast("Ingen lydspor");
            return;
        }

        showMenu("Lydspor", audioLabels, defaultSelected, menuCallbacks);
    }

    /**
     * Handles every remote-control key. Key-ups are always consumed. Key-downs go first to an open
     * menu, then to the global keys (back, play/pause, captions and media keys), and finally, for
     * directional keys, centre keys, 82 and 165, to the three-row focus cursor. Any other key goes
     * to the default handling. Every navigation path ends in updateFocusStyles, except choosing
     * the back button, which finishes the activity.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        event.getClass();

        int keyCode = event.getKeyCode();
        boolean isHorizontal = keyCode == 21 || keyCode == 22;
        boolean isCenterKey = keyCode == 23 || keyCode == 66 || keyCode == 160;

        int action = event.getAction();

        if (action == 1) { // ACTION_UP
            // Releasing a seek or confirm key while a seek is pending shortens the wait: the apply
            // task is rescheduled for 600 ms after release, replacing the 1200 ms that seekBy set.
            if (seekTarget >= 0 && (isHorizontal || isCenterKey || keyCode == 90 || keyCode == 89)) {
                handler.removeCallbacks(applySeekTask);
                handler.postDelayed(applySeekTask, 600L);
            }
            return true;
        }

        if (event.getAction() != 0) { // not ACTION_DOWN
            return super.dispatchKeyEvent(event);
        }

        boolean isRepeat = event.getRepeatCount() > 0;

        // While a menu is open it takes every key-down, so no key reaches the player controls
        // behind it.
        if (menuOverlay != null) {
            if (keyCode == 4 || keyCode == 111) { // BACK, ESCAPE
                dismissMenu();
                return true;
            }

            int listSize = menuItems.size();
            switch (keyCode) {
                // Up and down move the highlight and repaint it; LEFT closes the menu just as BACK
                // does.
                case 19: // DPAD_UP
                    selectedIndex = i0.e.o(selectedIndex - 1, listSize - 1);
                    highlightMenuItem();
                    return true;
                case 20: // DPAD_DOWN
                    selectedIndex = i0.e.o(selectedIndex + 1, listSize - 1);
                    highlightMenuItem();
                    return true;
                case 21: // DPAD_LEFT
                    dismissMenu();
                    return true;
            }

            if (isCenterKey && !isRepeat) {
                // The action is looked up first, the menu is dismissed next, and only then does
                // the action run. Running the action first would let dismissMenu remove any menu
                // the action opens, because dismissMenu removes whatever menuOverlay holds at that
                // moment.
                n5.a_2 menuAction = (n5.a_2) h_2.e0(selectedIndex, menuActions);
                dismissMenu();
                if (menuAction != null) {
                    menuAction.e();
                    return true;
                }
            }

            return true;
        }

        // Outside a menu, BACK first cancels a pending seek, and only the next press finishes with
        // a result.
        if (keyCode == 4 || keyCode == 111) { // BACK, ESCAPE
            if (seekTarget >= 0) {
                // A pending seek is cancelled instead of leaving
                handler.removeCallbacks(applySeekTask);
                seekTarget = -1L;
                updateProgressUi();
                return true;
            }
            finishWithResult();
            return true;
        }
        if (keyCode == 62 || keyCode == 85) { // SPACE, MEDIA_PLAY_PAUSE
            // Repeats are ignored here, so holding the key does not flip the play state over and
            // over.
            if (!isRepeat) {
                togglePlayPause();
            }
            return true;
        }
        if (keyCode == 175) { // CAPTIONS
            if (!isRepeat) {
                showSubtitleMenu();
            }
            return true;
        }
        // Media rewind and fast-forward always step 30 s, held or not, whichever row has focus.
        if (keyCode == 89) { // MEDIA_REWIND
            seekBy(-30000L);
            return true;
        }
        if (keyCode == 90) { // MEDIA_FAST_FORWARD
            seekBy(30000L);
            return true;
        }
        // An explicit play shows the bars with auto-hide, while an explicit pause shows them
        // without it.
        if (keyCode == 126) { // MEDIA_PLAY
            paused = false;
            o0.c0_2 player = this.player;
            if (player != null) {
                player.D(true);
            }
            showControls(true);
            return true;
        }
        if (keyCode == 127) { // MEDIA_PAUSE
            paused = true;
            o0.c0_2 player = this.player;
            if (player != null) {
                player.D(false);
            }
            showControls(false);
            return true;
        }

        // Only directional keys, centre keys, 82 and 165 reach the focus cursor; every other key
        // code goes to the default handling.
        if (!isHorizontal && !isCenterKey && keyCode != 19 && keyCode != 20 && keyCode != 82 && keyCode != 165) {
            return super.dispatchKeyEvent(event);
        }

        LinearLayout bottomBar = this.bottomBar;
        if (bottomBar == null) {
            g_2.c("bottom");
            throw null;
        }

        // While the bottom bar is not visible, a navigation key only brings the bars back, with
        // focus reset to play/pause. It does nothing else, so the first press after the bars hide
        // never seeks or toggles.
        if (bottomBar.getVisibility() != View.VISIBLE) {
            this.focusRow = 2;
            this.focusColumn = 1;
            showControls(true);
            return true;
        }

        // Keeps the bars visible and cancels the auto-hide timer while the user navigates.
        showControls(false);

        switch (focusRow) {
            case 0: // Top row
                switch (keyCode) {
                    case 20: // DPAD_DOWN
                        focusRow = 1;
                        break;
                    // Left and right stop at the ends of the row instead of wrapping around.
                    case 21: // DPAD_LEFT
                        if (focusColumn > 0) {
                            focusColumn--;
                        }
                        break;
                    case 22: // DPAD_RIGHT
                        if (focusColumn < topButtons.size() - 1) {
                            focusColumn++;
                        }
                        break;
                    default:
                        if (isCenterKey && !isRepeat) {
                            switch (focusColumn) {
                                // Returns at once, so nothing is restyled on an activity that is
                                // finishing.
                                case 0: finishWithResult(); return true;
                                case 1: showAudioMenu(); break;
                                case 2: showSubtitleMenu(); break;
                            }
                        }
                        break;
                }
                break;

            case 1: // Middle row (progress bar)
                switch (keyCode) {
                    case 19: // DPAD_UP
                        // Moving between rows resets the column to 1, the middle button of either
                        // row.
                        focusRow = 0;
                        focusColumn = 1;
                        break;
                    case 20: // DPAD_DOWN
                        focusRow = 2;
                        focusColumn = 1;
                        break;
                    case 21: // DPAD_LEFT
                    case 22: // DPAD_RIGHT
                        // The seek step grows while the key is held: repeat counts 0 to 3 step 10
                        // s, 4 to 14 step 30 s, and 15 or more step 60 s. LEFT negates the step.
                        long step = 10000L;
                        if (event.getRepeatCount() >= 4) step = 30000L;
                        if (event.getRepeatCount() >= 15) step = 60000L;
                        if (keyCode != 22) step = -step;
                        seekBy(step);
                        break;
                    default:
                        if (isCenterKey && !isRepeat) {
                            // Centre on the bar applies a pending seek at once, removing the
                            // delayed copy so it is not applied twice, or toggles play when no
                            // seek is pending.
                            if (seekTarget >= 0) {
                                handler.removeCallbacks(applySeekTask);
                                applySeekTask.run();
                            } else {
                                togglePlayPause();
                            }
                        }
                        break;
                }
                break;

            default: // Bottom row
                switch (keyCode) {
                    case 19: // DPAD_UP
                        focusRow = 1;
                        break;
                    case 82: // MENU
                        showAudioMenu();
                        break;
                    case 21: // DPAD_LEFT
                        if (focusColumn > 0) {
                            focusColumn--;
                        }
                        break;
                    case 22: // DPAD_RIGHT
                        if (focusColumn < bottomButtons.size() - 1) {
                            focusColumn++;
                        }
                        break;
                    default:
                        // Centre on a side button seeks 10 s on the first press and 45 s on each
                        // repeat while held; play/pause ignores repeats.
                        if (isCenterKey) {
                            if (focusColumn == 0) {
                                seekBy(isRepeat ? -45000L : -10000L);
                            } else if (focusColumn == 2) {
                                seekBy(isRepeat ? 45000L : 10000L);
                            } else if (!isRepeat) {
                                togglePlayPause();
                            }
                        }
                        break;
                }
                break;
        }

        updateFocusStyles();
        return true;
    }

    /**
     * Builds an icon button: a padded FrameLayout holding a square ImageView of sizeDp. When
     * labelText is not null, a bold text layer of the same square is drawn over the icon, with
     * text size sizeDp / 3.6 (30 dp gives about 8.3), nudged down by 8 % of sizeDp. isFlipped
     * mirrors only the icon and not the text, so the forward button can reuse the rewind icon with
     * readable text. Returns the frame in k and the icon in l.
     */
    public final b_2 buildIconButton(int iconResId, float sizeDp, float paddingDp, String labelText, boolean isFlipped) {
        FrameLayout button = new FrameLayout(this);
        int paddingPx = PlayerUtils.dpToPx(this, paddingDp);
        button.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(iconResId);
        if (isFlipped) {
            imageView.setScaleX(-1.0f);
        }

        int sizePx = PlayerUtils.dpToPx(this, sizeDp);
        button.addView(imageView, new FrameLayout.LayoutParams(sizePx, sizePx));

        if (labelText != null) {
            TextView textView = new TextView(this);
            textView.setText(labelText);
            textView.setTextSize(sizeDp / 3.6f);
            textView.setTextColor(-1);
            textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            textView.setGravity(17);

            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(sizePx, sizePx);
            textParams.topMargin = PlayerUtils.dpToPx(this, sizeDp * 0.08f);
            button.addView(textView, textParams);
        }

        return new b_2(button, imageView);
    }

    /**
     * Also works with no menu open: it then only clears the field and restarts the 4.5 s
     * auto-hide. showMenu relies on this and cancels the timer straight after calling it.
     */
    public final void dismissMenu() {
        FrameLayout overlay = this.menuOverlay;
        if (overlay != null) {
            FrameLayout rootView = this.root;
            if (rootView == null) {
                g_2.c("root");
                throw null;
            }
            rootView.removeView(overlay);
        }
        this.menuOverlay = null;
        scheduleHideControls();
    }

    /**
     * Takes the player's current position unless player.o() returns 1, then returns pos, dur and
     * ended with result code -1 (Activity.RESULT_OK). The player itself is released afterwards in
     * onStop, not here.
     */
    public final void finishWithResult() {
        o0.c0_2 player = this.player;
        if (player != null && player.o() != 1) {
            this.position = player.h();
        }

        Intent intent = new Intent()
                .putExtra("pos", this.position)
                .putExtra("dur", this.duration)
                .putExtra("ended", this.ended);

        setResult(-1, intent);
        finish();
    }

    /**
     * Each call restarts the 2.5 s hide timer, so a new message replaces the old one and gets its
     * full time on screen.
     */
    public final void showToast(String message) {
        TextView toastView = this.toastText;
        if (toastView == null) {
            g_2.c("toast");
            throw null;
        }
        toastView.setText(message);

        View toastRootView = this.toastText;
        if (toastRootView == null) {
            g_2.c("toast");
            throw null;
        }
        toastRootView.setVisibility(View.VISIBLE);

        handler.removeCallbacks(hideToastTask);
        handler.postDelayed(hideToastTask, 2500L);
    }

    /**
     * Builds the whole UI in code; the player is created only in onStart. Children of root are
     * added back to front: video surface, subtitle line, spinner, hint, toast, top bar and bottom
     * bar, and showMenu later adds any overlay on top of them all. position comes from the saved
     * "pos" value when the activity is recreated, and from startPosition otherwise.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(1152);
        getWindow().getDecorView().setSystemUiVisibility(4102);

        this.root = new FrameLayout(this);
        root.setBackgroundColor(-16777216);

        this.surfaceView = new SurfaceView(this);
        // The surface starts at full size; fitVideoSurface replaces these params with a size
        // fitted to the video.
        root.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1, 17));

        root.addOnLayoutChangeListener(new LayoutChangeListener(this, 3));

        this.subtitleText = new TextView(this);
        subtitleText.setTextSize(28.0f);
        subtitleText.setTextColor(-1);
        subtitleText.setGravity(17);
        subtitleText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        subtitleText.setShadowLayer(7.0f, 0.0f, 0.0f, -16777216);
        subtitleText.setLineSpacing(0.0f, 1.15f);
        subtitleText.setVisibility(View.GONE);

        FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(-1, -2, 80);
        subtitleParams.bottomMargin = PlayerUtils.dpToPx(this, 36.0f);
        subtitleParams.leftMargin = PlayerUtils.dpToPx(this, 40.0f);
        subtitleParams.rightMargin = PlayerUtils.dpToPx(this, 40.0f);

        root.addView(subtitleText, subtitleParams);

        this.spinner = new ProgressBar(this);
        spinner.setIndeterminate(true);
        root.addView(spinner, new FrameLayout.LayoutParams(
                PlayerUtils.dpToPx(this, 52.0f), PlayerUtils.dpToPx(this, 52.0f), 17));

        this.hintText = PlayerUtils.createLabel(this.utils, this, 16.0f, -1, 24);
        hintText.setVisibility(View.GONE);
        hintText.setPadding(
                PlayerUtils.dpToPx(this, 16.0f), PlayerUtils.dpToPx(this, 8.0f),
                PlayerUtils.dpToPx(this, 16.0f), PlayerUtils.dpToPx(this, 8.0f)
        );
        hintText.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 8.0f), -1442840576));

        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(-2, -2, 17);
        hintParams.topMargin = PlayerUtils.dpToPx(this, 90.0f);
        root.addView(hintText, hintParams);

        this.toastText = PlayerUtils.createLabel(this.utils, this, 15.0f, -1, 24);
        toastText.setVisibility(View.GONE);
        toastText.setPadding(
                PlayerUtils.dpToPx(this, 16.0f), PlayerUtils.dpToPx(this, 8.0f),
                PlayerUtils.dpToPx(this, 16.0f), PlayerUtils.dpToPx(this, 8.0f)
        );
        toastText.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 8.0f), -872415232));

        FrameLayout.LayoutParams toastParams = new FrameLayout.LayoutParams(-2, -2, 49);
        toastParams.topMargin = PlayerUtils.dpToPx(this, 80.0f);
        root.addView(toastText, toastParams);

        this.topBar = new LinearLayout(this);
        topBar.setOrientation(0);
        topBar.setGravity(16);
        topBar.setPadding(
                PlayerUtils.dpToPx(this, 16.0f), PlayerUtils.dpToPx(this, 14.0f),
                PlayerUtils.dpToPx(this, 24.0f), PlayerUtils.dpToPx(this, 26.0f)
        );
        topBar.setClipChildren(false);
        topBar.setClipToPadding(false);
        topBar.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-570425344, 0}));

        // The top bar holds, in order, back, title, audio, subtitles and clock. The title's weight
        // of 1 takes the free width and pushes the later items to the right, and the three
        // addTopButton calls fill topButtons as indices 0, 1 and 2.
        addTopButton(this, R.drawable.ic_hop_back);

        TextView titleText = PlayerUtils.createLabel(this.utils, this, 17.0f, -1, 16);
        titleText.setText(title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        titleParams.leftMargin = PlayerUtils.dpToPx(this, 6.0f);
        topBar.addView(titleText, titleParams);

        addTopButton(this, R.drawable.ic_hop_audio);
        addTopButton(this, R.drawable.ic_hop_subs);

        this.clockText = PlayerUtils.createLabel(this.utils, this, 15.0f, -855638017, 24);
        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(-2, -2);
        clockParams.leftMargin = PlayerUtils.dpToPx(this, 8.0f);
        topBar.addView(clockText, clockParams);

        root.addView(topBar, new FrameLayout.LayoutParams(-1, -2, 48));

        this.bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(1);
        bottomBar.setGravity(1);
        bottomBar.setPadding(
                PlayerUtils.dpToPx(this, 20.0f), PlayerUtils.dpToPx(this, 30.0f),
                PlayerUtils.dpToPx(this, 20.0f), PlayerUtils.dpToPx(this, 18.0f)
        );
        bottomBar.setClipChildren(false);
        bottomBar.setClipToPadding(false);
        bottomBar.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-570425344, 0}));

        LinearLayout progressRow = new LinearLayout(this);
        progressRow.setOrientation(0);
        progressRow.setGravity(16);

        this.positionText = PlayerUtils.createLabel(this.utils, this, 13.0f, -1, 16);
        progressRow.addView(positionText);

        this.progressBox = new FrameLayout(this);
        progressBox.setClipChildren(false);

        // The bar and the knob share progressBox. updateProgressUi places the knob by translation,
        // and updateFocusStyles changes the bar's 5 dp height to 8 dp while the row has focus.
        this.progressView = new FillBarView(this, PlayerUtils.accentColor, 6.0f);
        progressBox.addView(progressView, new FrameLayout.LayoutParams(-1, PlayerUtils.dpToPx(this, 5.0f), 16));

        this.knob = new View(this);
        GradientDrawable knobDrawable = new GradientDrawable();
        knobDrawable.setShape(1);
        knobDrawable.setColor(-1);
        knobDrawable.setStroke(PlayerUtils.dpToPx(this, 3.0f), PlayerUtils.accentColor);
        knob.setBackground(knobDrawable);
        // The knob stays hidden until the progress row takes focus.
        knob.setVisibility(View.INVISIBLE);
        progressBox.addView(knob, new FrameLayout.LayoutParams(
                PlayerUtils.dpToPx(this, 18.0f), PlayerUtils.dpToPx(this, 18.0f), 8388627));

        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                0, PlayerUtils.dpToPx(this, 22.0f), 1.0f);
        barParams.leftMargin = PlayerUtils.dpToPx(this, 12.0f);
        barParams.rightMargin = PlayerUtils.dpToPx(this, 12.0f);
        progressRow.addView(progressBox, barParams);

        this.durationText = PlayerUtils.createLabel(this.utils, this, 13.0f, -1, 24);
        progressRow.addView(durationText);

        bottomBar.addView(progressRow, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout controlsRow = new LinearLayout(this);
        controlsRow.setOrientation(0);
        controlsRow.setGravity(17);
        controlsRow.setClipChildren(false);

        // Rewind and forward both use ic_hop_replay with the "10" label; forward is built directly
        // through buildIconButton with isFlipped, so its icon is mirrored. The middle button's
        // ImageView is kept as playIcon so togglePlayPause can swap its image.
        FrameLayout[] buttons = new FrameLayout[3];
        buttons[0] = (FrameLayout) createIconButton(this, R.drawable.ic_hop_replay, 30.0f, 9.0f, 16).k;
        b_2 playButton = createIconButton(this, R.drawable.ic_hop_pause, 40.0f, 12.0f, 24);
        buttons[1] = (FrameLayout) playButton.k;
        ImageView playButtonIcon = (ImageView) playButton.l;
        buttons[2] = (FrameLayout) buildIconButton(R.drawable.ic_hop_replay, 30.0f, 9.0f, "10", true).k;
        this.playIcon = playButtonIcon;

        for (FrameLayout btn : e5.i_2.b0(buttons)) {
            bottomButtons.add(btn);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-2, -2);
            btnParams.leftMargin = PlayerUtils.dpToPx(this, 9.0f);
            btnParams.rightMargin = PlayerUtils.dpToPx(this, 9.0f);
            controlsRow.addView(btn, btnParams);
        }

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2);
        rowParams.topMargin = PlayerUtils.dpToPx(this, 14.0f);
        bottomBar.addView(controlsRow, rowParams);

        root.addView(bottomBar, new FrameLayout.LayoutParams(-1, -2, 80));

        setContentView(root);
        // Applies the initial focus on play/pause before the first frame is drawn.
        updateFocusStyles();

        this.position = (savedInstanceState != null) ? savedInstanceState.getLong("pos") : startPosition;
    }

    /**
     * Only position survives recreation; everything else is rebuilt, and onStart starts a new
     * player from that position.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.getClass();
        super.onSaveInstanceState(outState);
        outState.putLong("pos", position);
    }

    /**
     * An empty streamUrl finishes at once with the current position. Otherwise tickerTask
     * is queued and startPlayer runs directly, so the player already exists when the queued task
     * runs after this method returns.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (streamUrl.length() == 0) {
            finishWithResult();
        } else {
            handler.post(tickerTask);
            startPlayer();
            showControls(true);
        }
    }

    /**
     * Saves progress and tears everything down so that onStart can rebuild. The position is
     * refreshed unless player.o() returns 1 and is handed to progressListener. Every pending
     * handler task is dropped and a pending seek is discarded. The player is released inside a try
     * whose exceptions are ignored, and player is null afterwards.
     */
    @Override
    public final void onStop() {
        super.onStop();

        o0.c0_2 player = this.player;
        if (player != null && player.o() != 1) {
            this.position = player.h();
        }

        MainActivityCallback listener = progressListener;
        if (listener != null) {
            listener.invoke(this.position, this.duration);
        }

        // Passing null removes everything on this handler, including the delayed ActivityRunnable
        // posts from applyDanishSubtitle and the auto-hide, seek and toast tasks.
        handler.removeCallbacksAndMessages(null);
        this.seekTarget = -1L;

        o0.c0_2 p = this.player;
        if (p != null) {
            try {
                p.N();
                p.I(null);
                t3.x0_2 emptyCues = t3.x0_2.o;
                long presentationTimeUs = p.c0.s;
                new j0.c_2(emptyCues);
                p.x();
            } catch (Exception e) {
                // ignorer
            }
        }
        this.player = null;
    }

    /**
     * Sizes the surface to the largest centred rectangle of the video's shape that fits root. It
     * does nothing until both video dimensions are known; if root has no size yet, it posts an
     * ActivityRunnable with code 0 to root and stops there. With pixelRatio 1.0, a 1920×1080
     * video in a 1280×800 root gives a ratio of about 1.78 and a target height of 720 ≤ 800, so
     * 1280×720. In a 1280×600 root, 720 > 600, so the width becomes 600 × 1.78, which is 1066.
     */
    public final void fitVideoSurface() {
        if (videoWidth == 0 || videoHeight == 0) return;

        float width = root.getWidth();
        float height = root.getHeight();

        if (width <= 0 || height <= 0) {
            root.post(new ActivityRunnable(this, 0));
            return;
        }

        float videoRatio = (videoWidth * pixelRatio) / videoHeight;
        float targetHeight = width / videoRatio;

        if (targetHeight > height) {
            width = height * videoRatio;
        } else {
            height = targetHeight;
        }

        surfaceView.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height, 17));
    }

    /**
     * If cues are already parsed, this only marks the Danish subtitle as requested and shows a
     * toast. Otherwise it starts one fetch, and fetchingSubs blocks any repeat. The query string
     * starts with tmdbId, adds "&fps=" with three decimals when the video format reports a frame
     * rate, and adds "&dur=" in whole seconds when the duration is known. For 603, 23.976 fps and
     * 8160000 ms it is "603&fps=23.976&dur=8160".
     */
    public final void requestDanishSubtitles() {
        if (fetchingSubs) return;
        if (cueTexts.length == 0) {
            fetchingSubs = true;
            showToast("Henter dansk undertekst…");

            o0.c0_2 player = this.player;
            float fps = -1.0f;

            if (player != null) {
                player.N();
                o_2 videoFormat = player.M;
                if (videoFormat != null) {
                    fps = videoFormat.w;
                }
            }

            q_2 urlBuilder = new q_2();
            urlBuilder.k = tmdbId;

            if (fps > 0.0f) {
                // Locale.US keeps a decimal point whatever the device locale, so the value reads
                // the same everywhere.
                String formattedFps = String.format(Locale.US, "%.3f", Float.valueOf(fps));
                urlBuilder.k = urlBuilder.k + "&fps=" + formattedFps;
            }

            if (duration > 0) {
                urlBuilder.k = urlBuilder.k + "&dur=" + (duration / 1000);
            }

            StreamResolver resolver = new StreamResolver(streamUrl, this, urlBuilder);
            utils.getClass();
            PlayerUtils.runInBackground(resolver);
            return;
        }

        this.danishRequested = true;
        showToast("🇩🇰 Dansk undertekst");
    }

    /**
     * Replaces any open menu with a centred 440 dp panel listing items, with a check icon on the
     * row at selectedIndex. actions needs at least as many entries as items, because row i is
     * paired with actions.get(i). The auto-hide timer is cancelled so the bars stay up while the
     * menu is open, and dismissMenu restarts it later.
     */
    public final void showMenu(String title, ArrayList items, int selectedIndex, ArrayList actions) {
        // dismissMenu runs first so root holds at most one overlay; the auto-hide it restarts is
        // cancelled on the next line.
        dismissMenu();
        handler.removeCallbacks(hideControlsTask);

        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(-1728053248);

        LinearLayout menuContent = new LinearLayout(this);
        menuContent.setOrientation(1);
        menuContent.setPadding(
                PlayerUtils.dpToPx(this, 22.0f), PlayerUtils.dpToPx(this, 20.0f),
                PlayerUtils.dpToPx(this, 22.0f), PlayerUtils.dpToPx(this, 16.0f));
        menuContent.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 18.0f), PlayerUtils.surfaceColor));

        TextView titleView = PlayerUtils.createLabel(this.utils, this, 20.0f, -1, 16);
        titleView.setText(title);
        titleView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.bottomMargin = PlayerUtils.dpToPx(this, 14.0f);
        menuContent.addView(titleView, titleParams);

        LinearLayout listContent = new LinearLayout(this);
        listContent.setOrientation(1);
        // Cleared before the loop, so the indices refer only to rows of this menu.
        this.menuItems.clear();
        this.menuActions.clear();

        int itemIndex = 0;
        for (Object item : items) {
            String itemText = (String) item;
            TextView itemView = PlayerUtils.createLabel(this.utils, this, 15.0f, -1, 24);
            itemView.setText(itemText);
            itemView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            itemView.setPadding(
                    PlayerUtils.dpToPx(this, 14.0f), PlayerUtils.dpToPx(this, 13.0f),
                    PlayerUtils.dpToPx(this, 14.0f), PlayerUtils.dpToPx(this, 13.0f));

            if (itemIndex == selectedIndex) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hop_check, 0);
                itemView.setCompoundDrawablePadding(PlayerUtils.dpToPx(this, 10.0f));
            }

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.bottomMargin = PlayerUtils.dpToPx(this, 6.0f);
            listContent.addView(itemView, itemParams);

            this.menuItems.add(itemView);
            this.menuActions.add(actions.get(itemIndex));
            itemIndex++;
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(listContent);
        this.listScroll = scrollView;
        menuContent.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                PlayerUtils.dpToPx(this, 440.0f), -2, 17);
        menuParams.topMargin = PlayerUtils.dpToPx(this, 30.0f);
        menuParams.bottomMargin = PlayerUtils.dpToPx(this, 30.0f);
        overlay.addView(menuContent, menuParams);

        root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        this.menuOverlay = overlay;

        this.selectedIndex = i0.e.o(selectedIndex, items.size() - 1);
        highlightMenuItem();
    }

    /**
     * Paints the selected row with accentColor and every other row with cardColor, then posts a
     * DispatchRunnable carrying the selected view to listScroll, so it runs after the current key
     * event has been handled.
     */
    public final void highlightMenuItem() {
        int index = 0;
        for (Object item : this.menuItems) {
            TextView itemView = (TextView) item;
            int bgColor = (index == this.selectedIndex) ? PlayerUtils.accentColor : PlayerUtils.cardColor;
            itemView.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 10.0f), bgColor));
            index++;
        }

        TextView selectedView = (TextView) h_2.e0(this.selectedIndex, this.menuItems);
        if (selectedView != null && this.listScroll != null) {
            this.listScroll.post(new DispatchRunnable(24, this, selectedView));
        }
    }

    /**
     * Turns blank-line-separated blocks, each with a timing line containing "-->" followed by text
     * lines, into the three cue arrays. A block with no timing line is skipped, and so is one
     * whose text is empty once <...> and {...} spans are removed. For a block "1", "00:00:01,000
     * --> 00:00:02,500", "<i>Hej</i>", each side of the arrow goes to parseTimestamp and the text
     * is kept without its tags. The arrays are always replaced, and true means at least one cue
     * was kept.
     */
    public final boolean parseSubtitles(String subtitleContent) {
        f_2 regex = new f_2();
        ArrayList startTimes = new ArrayList();
        ArrayList endTimes = new ArrayList();
        ArrayList subtitleTexts = new ArrayList();

        String cleanedContent = v5.o_2.M(subtitleContent, "\r", "");
        List blocks;

        // Two or more newlines end a block, so single line breaks inside a cue's text are kept;
        // with no blank line at all, the whole text is one block.
        Pattern newlinePattern = Pattern.compile("\n\n+");
        Matcher matcher = newlinePattern.matcher(cleanedContent);
        if (!matcher.find()) {
            blocks = a.a_2.G(cleanedContent.toString());
        } else {
            ArrayList splitBlocks = new ArrayList(10);
            int lastEnd = 0;
            do {
                splitBlocks.add(cleanedContent.subSequence(lastEnd, matcher.start()).toString());
                lastEnd = matcher.end();
            } while (matcher.find());
            splitBlocks.add(cleanedContent.subSequence(lastEnd, cleanedContent.length()).toString());
            blocks = splitBlocks;
        }

        for (Object blockObj : blocks) {
            String block = (String) blockObj;
            List lines = v5.g_2.S(block, new String[]{"\n"});

            int timeLineIndex = -1;
            int lineIndex = 0;
            for (Object lineObj : lines) {
                String line = (String) lineObj;
                if (v5.g_2.N(line, "-->")) {
                    timeLineIndex = lineIndex;
                    break;
                }
                lineIndex++;
            }

            if (timeLineIndex >= 0) {
                // The parts on either side of "-->" are the start and the end; if there is only
                // one part, it serves as both.
                List times = v5.g_2.S((CharSequence) lines.get(timeLineIndex), new String[]{"-->"});
                int textStartIndex = timeLineIndex + 1;

                List textLines;
                if (textStartIndex < 0) {
                    d_2.c(textStartIndex, " is less than zero.", "Requested element count ");
                    return false;
                }

                if (textStartIndex == 0) {
                    textLines = h_2.h0(lines);
                } else {
                    // The lines after the timing line are the cue text; when there are none, the
                    // text is empty and the block is skipped below.
                    int size = lines.size() - textStartIndex;
                    if (size <= 0) {
                        textLines = e5.p_2.k;
                    } else if (size == 1) {
                        if (lines.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        textLines = a.a_2.G(lines.get(lines.size() - 1));
                    } else {
                        ArrayList subList = new ArrayList(size);
                        if (lines instanceof RandomAccess) {
                            int listSize = lines.size();
                            for (int i = textStartIndex; i < listSize; i++) {
                                subList.add(lines.get(i));
                            }
                        } else {
                            Iterator iter = lines.listIterator(textStartIndex);
                            while (iter.hasNext()) {
                                subList.add(iter.next());
                            }
                        }
                        textLines = subList;
                    }
                }

                String text = h_2.g0(textLines, "\n", null, null, null, 62);

                // Everything between < and >, and then between { and }, is removed, so only the
                // text outside those spans is shown.
                Pattern htmlTagPattern = Pattern.compile("<[^>]*>");
                String cleanedText = htmlTagPattern.matcher(text).replaceAll("");

                Pattern bracesPattern = Pattern.compile("\\{[^}]*\\}");
                cleanedText = bracesPattern.matcher(cleanedText).replaceAll("");

                String finalText = v5.g_2.W(cleanedText).toString();

                if (finalText.length() == 0) continue;

                startTimes.add(parseTimestamp(regex, (String) times.get(0)));
                String endTimeSource = (times.size() > 1) ? (String) times.get(1) : (String) times.get(0);
                endTimes.add(parseTimestamp(regex, endTimeSource));
                subtitleTexts.add(finalText);
            }
        }

        // All three arrays are replaced together from lists that grow in step, so their lengths
        // always match.
        this.cueStarts = h_2.i0(startTimes);
        this.cueEnds = h_2.i0(endTimes);
        this.cueTexts = (String[]) subtitleTexts.toArray(new String[0]);

        return this.cueTexts.length != 0;
    }

    /**
     * Restarts the 4.5 s auto-hide rather than adding another; removing first means only the
     * latest schedule fires.
     */
    public final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 4500L);
    }

    /**
     * Moves the pending target, not the player, and does nothing without a player. Steps add to
     * seekTarget while one is pending, so presses accumulate: two +10 s presses from 60000 give
     * 80000. The target is clamped to 0 and, when the duration is known, to 3 s before the end, so
     * with duration 600000 a target of 605000 becomes 597000. A duration from 1 to 2999 ms leaves
     * an empty range and throws IllegalArgumentException. Each call pushes applySeekTask 1.2 s
     * ahead.
     */
    public final void seekBy(long step) {
        o0.c0_2 player = this.player;
        if (player == null) return;

        long currentPos = (seekTarget >= 0) ? seekTarget : player.h();
        long maxSeek = (duration > 0) ? duration - 3000 : Long.MAX_VALUE;
        long targetPos = currentPos + step;

        if (0L > maxSeek) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxSeek + " is less than minimum 0.");
        }

        if (targetPos >= 0) {
            if (targetPos > maxSeek) targetPos = maxSeek;
        } else {
            targetPos = 0L;
        }

        seekTarget = targetPos;
        handler.removeCallbacks(applySeekTask);
        handler.postDelayed(applySeekTask, 1200L);
        showControls(false);
        updateProgressUi();
    }

    /**
     * Returns early when the text is unchanged, so calling again with the current cue leaves the
     * view alone; an empty string hides the line.
     */
    public final void setSubtitleText(String text) {
        TextView subtitleView = this.subtitleText;
        if (subtitleView == null) {
            g_2.c("tSub");
            throw null;
        }

        if (g_2.a(subtitleView.getText().toString(), text)) return;

        subtitleText.setText(text);
        subtitleText.setVisibility((text.length() == 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * autoHide true schedules the auto-hide: it starts the 4.5 s timer, while false cancels any
     * pending timer and leaves the bars up until a later call schedules one. The clock, progress
     * and focus styles are refreshed every time.
     */
    public final void showControls(boolean autoHide) {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

        clockText.setText(PlayerUtils.currentTimeText());
        updateProgressUi();
        updateFocusStyles();

        handler.removeCallbacks(hideControlsTask);
        if (autoHide) {
            scheduleHideControls();
        }
    }

    /**
     * Releases any old player, then builds a new one with a fixed user-agent string, attaches the
     * surface and VodActivityListener, and loads a single media item from streamUrl. Playback
     * starts at position, with negative values treated as 0, and plays unless paused is set, so a
     * player rebuilt after onStop keeps the earlier state. loaded is reset to false and the
     * spinner is shown for the new load.
     */
    public final void startPlayer() {
        o0.c0_2 oldPlayer = this.player;
        if (oldPlayer != null) {
            try {
                oldPlayer.N();
                oldPlayer.I(null);
                t3.x0_2 emptyCues = t3.x0_2.o;
                long presentationTimeUs = oldPlayer.c0.s;
                new j0.c_2(emptyCues);
                oldPlayer.x();
            } catch (Exception e) {
                // ignorer
            }
        }
        // Cleared before the new player is created, so if creation throws, the field does not
        // still point at the released player.
        this.player = null;

        o0.c0_2 newPlayer = PlayerUtils.createPlayer(this, false,
                "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
        PlayerUtils.startStatsReporting(this, newPlayer, "NVOD");

        newPlayer.H(surfaceView);
        newPlayer.m.a(new VodActivityListener(this));

        this.loaded = false;
        this.player = newPlayer;

        String url = streamUrl;
        r_2 clippingBuilder = new r_2();
        List emptyList = Collections.EMPTY_LIST;
        t3.x0_2 options = t3.x0_2.o;
        h0.u_2 liveBuilder = new h0.u_2();
        h0.x_2 requestMetadata = h0.x_2.a;
        Uri uri = Uri.parse(url);
        w_2 localConfig = (uri != null) ? new w_2(uri, null, null, emptyList, options, -9223372036854775807L) : null;

        h0.t_2 clippingConfig = new h0.t_2(clippingBuilder);
        h0.v liveConfig = new h0.v(liveBuilder);
        media.MediaInfo mediaMetadata = media.MediaInfo.EMPTY;
        h0.z_2 mediaItem = new h0.z_2("", clippingConfig, localConfig, liveConfig, mediaMetadata, requestMetadata);

        long startTime = (this.position >= 0) ? this.position : 0L;
        t3.x0_2 mediaItems = h0_2.n(mediaItem);

        newPlayer.N();
        ArrayList sources = newPlayer.b(mediaItems);
        newPlayer.N();
        newPlayer.C(sources, 0, startTime, false);

        newPlayer.D(!this.paused);
        newPlayer.w();

        spinner.setVisibility(View.VISIBLE);
    }
}
