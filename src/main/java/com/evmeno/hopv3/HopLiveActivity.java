/*
 * Runs a full-screen live TV player that shows one channel from the shared static channel list and
 * lets the remote step through channels, show the info bars and confirm a choice. onCreate builds
 * the whole view tree in code and restores the starting index. onStart attaches the surface and
 * listener to the shared PlaybackManager and starts the current channel. Key presses go through
 * moveChannel, which shows a pending channel at once and commits it after a short delay, or
 * through finishWithResult, which commits any pending choice and returns the final index to the
 * caller. showChannel and updateProgramInfo fill the bars from the channel, a logo cache and a
 * per-channel guide cache that is fetched once in the background.
 */
package com.evmeno.hopv3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import imaging.ActivityPoster;

import tasks.UpdateTask;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import regex.MethodCall;

import app.hop.player.ChannelPredicate;
import app.hop.player.EpgEvent;
import app.hop.player.FillBarView;
import app.hop.player.HopLiveUi;
import app.hop.player.LayoutChangeListener;
import app.hop.player.LiveActionTask;
import app.hop.player.LiveChannel;
import app.hop.player.NetworkTask;
import app.hop.player.PlaybackManager;
import app.hop.player.PlayerUtils;

public final class HopLiveActivity extends Activity {
    /**
     * Shared by every instance and stored as Object, so each method casts it to List and its items
     * to LiveChannel; an empty list makes onStart finish at once.
     */
    public static Object channels = e5.p_2.k;
    /**
     * The guide is only requested in showChannel when this is non-empty.
     */
    public static String epgUrl = "";

    public FrameLayout root;
    public SurfaceView surface;
    public ProgressBar spinner;
    public TextView messageView;
    public LinearLayout topBar;
    public TextView topNameView;
    public TextView clockView;
    public LinearLayout bottomBar;
    public ImageView logoView;
    public TextView nameView;
    public TextView resolutionView;
    public LinearLayout nowRow;
    public TextView nowView;
    public TextView nowTimeView;
    public FillBarView progressBar;
    public TextView leftView;
    public TextView nextView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the channel handed to PlaybackManager; pendingIndex is the channel browsed to but
     * not yet committed, and -1 means none.
     */
    public int currentIndex;
    public int pendingIndex = -1;
    public int videoWidth;
    public int videoHeight;
    public float aspectRatio = 1f;
    /**
     * Guards against releasing the preview surface twice, since both onPause and onStop can do it;
     * onStart clears it again.
     */
    public boolean surfaceReleased;
    /**
     * Index whose details the bars currently show; it differs from currentIndex while a pending
     * channel is being browsed.
     */
    public int shownIndex = -1;
    /**
     * Maps a channel id to its list of EpgEvent; an empty placeholder list marks a request that is
     * in flight or returned nothing.
     */
    public final java.util.HashMap epgCache = new java.util.HashMap();

    public final UpdateTask updateRunnable = new UpdateTask(this, 1);
    public final LiveActionTask hideBarRunnable = new LiveActionTask(this, 0);
    public final LiveActionTask commitSelectionRunnable = new LiveActionTask(this, 1);

    public final HopLiveUi playerListener = new HopLiveUi(this);

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        getWindow().addFlags(1152); // FULLSCREEN | KEEP_SCREEN_ON
        getWindow().getDecorView().setSystemUiVisibility(4102); // IMMERSIVE_STICKY | FULLSCREEN | HIDE_NAVIGATION
        PlayerUtils utils = PlayerUtils.INSTANCE;

        root = new FrameLayout(this);
        root.setBackgroundColor(-16777216);

        surface = new SurfaceView(this);
        // The surface starts centred and filling the root; updateSurfaceLayout later replaces its
        // size to match the video.
        root.addView(surface, new FrameLayout.LayoutParams(-1, -1, 17));
        root.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));

        spinner = new ProgressBar(this);
        spinner.setIndeterminate(true);
        root.addView(spinner, new FrameLayout.LayoutParams(PlayerUtils.dpToPx(this, 48f), PlayerUtils.dpToPx(this, 48f), 17));

        messageView = PlayerUtils.createLabel(utils, this, 16f, -1, 24);
        // Visibility 8 is View.GONE, so the message label takes no space until shown.
        messageView.setVisibility(View.GONE);
        messageView.setPadding(PlayerUtils.dpToPx(this, 16f), PlayerUtils.dpToPx(this, 8f), PlayerUtils.dpToPx(this, 16f), PlayerUtils.dpToPx(this, 8f));
        messageView.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 8f), -1442840576));
        FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(-2, -2, 17);
        msgLp.topMargin = PlayerUtils.dpToPx(this, 80f);
        root.addView(messageView, msgLp);

        topBar = new LinearLayout(this);
        topBar.setOrientation(0);
        topBar.setGravity(16);
        topBar.setPadding(PlayerUtils.dpToPx(this, 24f), PlayerUtils.dpToPx(this, 14f), PlayerUtils.dpToPx(this, 24f), PlayerUtils.dpToPx(this, 22f));
        topBar.setBackground(new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-587202560, 0}));

        View liveDot = PlayerUtils.createDotView(this, 9f);
        ((LinearLayout.LayoutParams) liveDot.getLayoutParams()).rightMargin = PlayerUtils.dpToPx(this, 10f);
        topBar.addView(liveDot);

        topNameView = PlayerUtils.createLabel(utils, this, 17f, -1, 16);
        topBar.addView(topNameView, new LinearLayout.LayoutParams(0, -2, 1f));

        clockView = PlayerUtils.createLabel(utils, this, 15f, -855638017, 24);
        topBar.addView(clockView);

        // Gravity 48 pins the top bar to the top edge and 80 pins the bottom bar below to the
        // bottom edge of the root.
        root.addView(topBar, new FrameLayout.LayoutParams(-1, -2, 48));

        bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(0);
        bottomBar.setGravity(16);
        bottomBar.setPadding(PlayerUtils.dpToPx(this, 28f), PlayerUtils.dpToPx(this, 34f), PlayerUtils.dpToPx(this, 28f), PlayerUtils.dpToPx(this, 22f));
        bottomBar.setBackground(new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{-16777216, -872415232, 0}));

        FrameLayout logoWrap = new FrameLayout(this);
        logoWrap.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 11f), 536870911));
        logoWrap.setPadding(PlayerUtils.dpToPx(this, 6f), PlayerUtils.dpToPx(this, 6f), PlayerUtils.dpToPx(this, 6f), PlayerUtils.dpToPx(this, 6f));
        logoView = new ImageView(this);
        logoView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        logoView.setAdjustViewBounds(true);
        logoWrap.addView(logoView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(PlayerUtils.dpToPx(this, 64f), PlayerUtils.dpToPx(this, 64f));
        logoLp.rightMargin = PlayerUtils.dpToPx(this, 16f);
        bottomBar.addView(logoWrap, logoLp);

        LinearLayout infoCol = new LinearLayout(this);
        infoCol.setOrientation(1);

        LinearLayout nameRow = new LinearLayout(this);
        nameRow.setOrientation(0);
        nameRow.setGravity(16);
        nameView = PlayerUtils.createLabel(utils, this, 21f, -1, 16);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(-2, -2);
        nameLp.weight = 0f;
        nameRow.addView(nameView, nameLp);
        resolutionView = PlayerUtils.createLabel(utils, this, 12f, -1, 16);
        resolutionView.setBackground(PlayerUtils.roundedBackground(PlayerUtils.dpToPx(this, 5f), PlayerUtils.accentColor));
        resolutionView.setPadding(PlayerUtils.dpToPx(this, 7f), PlayerUtils.dpToPx(this, 2f), PlayerUtils.dpToPx(this, 7f), PlayerUtils.dpToPx(this, 2f));
        resolutionView.setShadowLayer(0f, 0f, 0f, 0);
        // Hidden until updateResolutionLabel has a known video size to show.
        resolutionView.setVisibility(View.GONE);
        LinearLayout.LayoutParams resLp = new LinearLayout.LayoutParams(-2, -2);
        resLp.leftMargin = PlayerUtils.dpToPx(this, 10f);
        nameRow.addView(resolutionView, resLp);
        infoCol.addView(nameRow);

        nowRow = new LinearLayout(this);
        nowRow.setOrientation(0);
        nowRow.setGravity(16);
        View nowDot = PlayerUtils.createDotView(this, 8f);
        ((LinearLayout.LayoutParams) nowDot.getLayoutParams()).rightMargin = PlayerUtils.dpToPx(this, 8f);
        nowRow.addView(nowDot);
        nowView = PlayerUtils.createLabel(utils, this, 15f, -218103809, 16);
        nowRow.addView(nowView, new LinearLayout.LayoutParams(0, -2, 1f));
        nowTimeView = PlayerUtils.createLabel(utils, this, 13f, -1711276033, 24);
        LinearLayout.LayoutParams nowTimeLp = new LinearLayout.LayoutParams(-2, -2);
        nowTimeLp.leftMargin = PlayerUtils.dpToPx(this, 10f);
        nowRow.addView(nowTimeView, nowTimeLp);
        LinearLayout.LayoutParams nowRowLp = new LinearLayout.LayoutParams(-1, -2);
        nowRowLp.topMargin = PlayerUtils.dpToPx(this, 6f);
        infoCol.addView(nowRow, nowRowLp);

        LinearLayout progRow = new LinearLayout(this);
        progRow.setOrientation(0);
        progRow.setGravity(16);
        progressBar = new FillBarView(this, PlayerUtils.accentColor, 5f);
        LinearLayout.LayoutParams progLp = new LinearLayout.LayoutParams(0, PlayerUtils.dpToPx(this, 5f), 1f);
        progLp.leftMargin = PlayerUtils.dpToPx(this, 16f);
        progRow.addView(progressBar, progLp);
        leftView = PlayerUtils.createLabel(utils, this, 12f, -1711276033, 24);
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(-2, -2);
        leftLp.leftMargin = PlayerUtils.dpToPx(this, 10f);
        progRow.addView(leftView, leftLp);
        LinearLayout.LayoutParams progRowLp = new LinearLayout.LayoutParams(-1, -2);
        progRowLp.topMargin = PlayerUtils.dpToPx(this, 7f);
        infoCol.addView(progRow, progRowLp);

        nextView = PlayerUtils.createLabel(utils, this, 13.5f, -1996488705, 24);
        LinearLayout.LayoutParams nextLp = new LinearLayout.LayoutParams(-1, -2);
        nextLp.topMargin = PlayerUtils.dpToPx(this, 6f);
        nextLp.leftMargin = PlayerUtils.dpToPx(this, 16f);
        infoCol.addView(nextView, nextLp);

        bottomBar.addView(infoCol, new LinearLayout.LayoutParams(0, -2, 1f));

        root.addView(bottomBar, new FrameLayout.LayoutParams(-1, -2, 80));
        setContentView(root);

        // A saved "idx" from a recreated activity wins over the "index" extra of the launching
        // intent, which defaults to 0.
        int saved = state != null ? state.getInt("idx") : getIntent().getIntExtra("index", 0);
        // Math.max keeps the bound at 0 when the list is empty, so the bound passed to clamp is
        // never -1.
        currentIndex = i0.e.o(saved, Math.max(0, ((List) channels).size() - 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // With no channels there is nothing to play, so the activity returns its result straight
        // away.
        if (((List) channels).isEmpty()) {
            finishWithResult();
            return;
        }
        surfaceReleased = false;
        HopLiveUi hopLiveUi = playerListener;
        hopLiveUi.getClass();
        // addIfAbsent keeps a second onStart from registering the same listener twice; onStop
        // removes it.
        PlaybackManager.listeners.addIfAbsent(hopLiveUi);
        SurfaceView surfaceView = surface;
        if (surfaceView != null) {
            PlaybackManager.previewView = surfaceView;
            o0.c0_2 videoPlayer = PlaybackManager.player;
            if (videoPlayer != null) {
                // Routes the shared player's video to this activity's surface when a player
                // already exists.
                videoPlayer.H(surfaceView);
            }
            // Copies the size already known to PlaybackManager so the surface can be sized before
            // the listener reports anything new.
            videoWidth = PlaybackManager.videoWidth;
            videoHeight = PlaybackManager.videoHeight;
            aspectRatio = PlaybackManager.pixelRatio;
            updateSurfaceLayout();
            ProgressBar pb = spinner;
            if (pb != null) {
                o0.c0_2 videoPlayer2 = PlaybackManager.player;
                // The spinner is hidden only when the player exists and reports state 3; otherwise
                // it stays visible.
                pb.setVisibility((videoPlayer2 != null && videoPlayer2.o() == 3) ? View.GONE : View.VISIBLE);
                // Starts the periodic update task, which onStop cancels with every other pending
                // callback.
                handler.post(updateRunnable);
                playChannel(currentIndex);
                o0.c0_2 videoPlayer3 = PlaybackManager.player;
                if (videoPlayer3 != null) {
                    videoPlayer3.o();
                    return;
                }
                return;
            }
            o5.g_2.c("spinner");
            throw null;
        }
        o5.g_2.c("surface");
        throw null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases early only when the activity is finishing; a plain pause keeps the surface
        // attached.
        if (!isFinishing() || surfaceReleased) {
            return;
        }
        surfaceReleased = true;
        SurfaceView surfaceView = surface;
        if (surfaceView != null) {
            PlaybackManager.releasePreview(surfaceView);
        } else {
            o5.g_2.c("surface");
            throw null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removes every pending callback on this handler, including the bar hide, the delayed
        // selection commit and the update task.
        handler.removeCallbacksAndMessages(null);
        HopLiveUi hopLiveUi = playerListener;
        hopLiveUi.getClass();
        PlaybackManager.listeners.remove(hopLiveUi);
        if (!surfaceReleased) {
            surfaceReleased = true;
            SurfaceView surfaceView = surface;
            if (surfaceView != null) {
                PlaybackManager.releasePreview(surfaceView);
            } else {
                o5.g_2.c("surface");
                throw null;
            }
        }
        // When the activity is only going to the background playback is stopped; when it is
        // finishing playback is left running.
        if (!isFinishing()) {
            PlaybackManager.stop();
        }
        // The delayed commit was just cancelled, so any pending selection is dropped rather than
        // left half applied.
        pendingIndex = -1;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.getClass();
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key; only the committed index is stored.
        outState.putInt("idx", currentIndex);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Any non-zero display mode requested by the window is reset to 0; exceptions while
            // reading or writing the attributes are ignored.
            if (lp.preferredDisplayModeId != 0) {
                lp.preferredDisplayModeId = 0;
                getWindow().setAttributes(lp);
            }
        } catch (Exception ignored) {
        }
    }

    public final void playChannel(int index) {
        if (((List) channels).isEmpty()) {
            return;
        }
        // Clamped against the last valid index so an out-of-range request still plays a real
        // channel.
        currentIndex = i0.e.o(index, ((List) channels).size() - 1);
        LiveChannel playbackChannel = PlaybackManager.channel;
        String currentId = playbackChannel != null ? playbackChannel.id : null;
        LiveChannel targetChannel = (LiveChannel) ((List) channels).get(currentIndex);
        // When a different channel is about to start, or no player exists yet, the old video size
        // no longer applies, so it is cleared and the resolution badge hidden until the new size
        // arrives.
        if (!o5.g_2.a(currentId, targetChannel.id) || PlaybackManager.player == null) {
            videoWidth = 0;
            videoHeight = 0;
            updateResolutionLabel();
        }
        // PlaybackManager.start is called even when the same channel is already playing.
        PlaybackManager.start(this, (LiveChannel) ((List) channels).get(currentIndex));
        showChannel(currentIndex);
    }

    public final void moveChannel(int delta) {
        // Steps from the pending channel if the user is already browsing, otherwise from the
        // playing one, so repeated presses accumulate.
        int base = pendingIndex < 0 ? currentIndex : pendingIndex;
        int target = i0.e.o(base + delta, ((List) channels).size() - 1);
        // When clamping leaves the index unchanged, for example pressing down on the last channel,
        // nothing new is scheduled and the current info is just shown again.
        if (target == base) {
            showChannel(base);
            return;
        }
        pendingIndex = target;
        showChannel(target);
        handler.removeCallbacks(commitSelectionRunnable);
        // Each press cancels the earlier post and schedules a new one 450 ms out, so a fast run of
        // presses leaves one pending post, and the bars update on every press without starting
        // playback.
        handler.postDelayed(commitSelectionRunnable, 450L);
    }

    public final void finishWithResult() {
        // A pending choice is committed right away so the returned index reflects what the user
        // last browsed to.
        if (pendingIndex >= 0) {
            handler.removeCallbacks(commitSelectionRunnable);
            int i = pendingIndex;
            pendingIndex = -1;
            playChannel(i);
        }
        // Result code -1 is Activity.RESULT_OK; the caller gets the final index under "index".
        setResult(-1, new Intent().putExtra("index", currentIndex));
        finish();
    }

    public final void showChannel(int index) {
        // getOrNull guards against an index outside the list, in which case nothing on screen
        // changes.
        LiveChannel channel = (LiveChannel) e5.h_2.e0(index, (List) channels);
        if (channel == null) {
            return;
        }
        String channelId = channel.id;
        String channelName = channel.name;
        shownIndex = index;
        topNameView.setText(channelName);
        nameView.setText(channelName);

        clockView.setText(PlayerUtils.currentTimeText());

        final ImageView logoTarget = logoView;
        if (logoTarget == null) {
            o5.g_2.c("logo");
            throw null;
        }
        String logoUrl = channel.logo;
        ChannelPredicate applyArtwork = new ChannelPredicate(this, index);
        // Only URLs starting with "http" are loaded; any other value clears the logo.
        if (logoUrl.length() == 0 || !logoUrl.startsWith("http")) {
            logoTarget.setImageDrawable(null);
        } else {
            // Logos are cached by URL in PlayerUtils.logoCache, so revisiting a channel shows its
            // bitmap without a new load.
            Bitmap cachedLogo = (Bitmap) PlayerUtils.logoCache.get(logoUrl);
            if (cachedLogo != null) {
                logoTarget.setImageBitmap(cachedLogo);
            } else {
                // The previous channel's logo is cleared first so it does not stay visible while
                // the new one loads.
                logoTarget.setImageDrawable(null);
                // The load runs on the shared executor and receives the target view and a
                // ChannelPredicate built from this activity and the index.
                PlayerUtils.executor.execute(new ActivityPoster(logoUrl, applyArtwork, logoTarget));
            }
        }

        updateResolutionLabel();
        updateProgramInfo();
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideBarRunnable);
        // Every call restarts the 5 second timer, so the bars stay visible while the user keeps
        // browsing.
        handler.postDelayed(hideBarRunnable, 5000L);

        // Load the programme guide for this channel once, marking it as requested first
        if (epgCache.containsKey(channelId) || epgUrl.length() <= 0) {
            return;
        }
        // The placeholder goes in before the fetch starts, so browsing back to this channel before
        // the result arrives does not start a second request.
        epgCache.put(channelId, e5.p_2.k);
        PlayerUtils.runInBackground(new NetworkTask(0, this, channelId));
    }

    public final void updateResolutionLabel() {
        String text = "";
        // The video size belongs to the playing channel, so the badge is shown only while that
        // channel is the one on screen and its width is known.
        if (shownIndex == currentIndex && videoWidth != 0) {
            // Either dimension can qualify: 1920x800 gives "1080p" through its width, 1280x720
            // falls through to "720p", and 720x576 gives "SD".
            text = (videoWidth >= 3840 || videoHeight >= 2160) ? "4K"
                    : (videoHeight >= 1080 || videoWidth >= 1920) ? "1080p"
                    : videoHeight >= 720 ? "720p" : "SD";
        }
        resolutionView.setText(text);
        resolutionView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public final void updateProgramInfo() {
        // Uses shownIndex, so while browsing, the guide shown is for the pending channel rather
        // than the playing one.
        LiveChannel channel = (LiveChannel) e5.h_2.e0(shownIndex, (List) channels);
        if (channel == null) {
            return;
        }
        clockView.setText(PlayerUtils.currentTimeText());
        List epg = (List) epgCache.get(channel.id);
        if (epg == null) {
            epg = e5.p_2.k;
        }
        // Divides by 1000, so this value is in seconds and the event start and end times are
        // compared in seconds too.
        long nowSeconds = System.currentTimeMillis() / 1000;
        int eventIndex = -1;
        int idx = 0;
        Iterator it = epg.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            EpgEvent epgEvent = (EpgEvent) it.next();
            // Picks the first event that has started and not yet ended; a start of 0 never
            // matches, so events without a start time are skipped.
            if (1 <= epgEvent.startSeconds && epgEvent.startSeconds <= nowSeconds && nowSeconds < epgEvent.endSeconds) {
                eventIndex = idx;
                break;
            }
            idx++;
        }
        if (eventIndex < 0) {
            // When no event covers the current time, the first event in the list is shown as
            // current and the second as next.
            eventIndex = 0;
        }
        EpgEvent current = (EpgEvent) e5.h_2.e0(eventIndex, epg);
        EpgEvent next = (EpgEvent) e5.h_2.e0(eventIndex + 1, epg);
        long start;
        long end;
        String startClock;
        boolean nowShown = false;
        if (current != null) {
            start = current.startSeconds;
            end = current.endSeconds;
            startClock = current.startClock;
            String title = current.title;
            if (title.length() > 0) {
                nowShown = true;
                nowRow.setVisibility(View.VISIBLE);
                nowView.setText(title);
                nowTimeView.setText(startClock.length() > 0 ? startClock + "\u2013" + current.endClock : "");
                // The bar is shown only for events with a known start and a positive length.
                // Example: start 1000, end 4600, now 2800 gives progress 0.5 and (4600-2800)/60 =
                // 30, so the label reads "30 min tilbage".
                if (start > 0 && end > start) {
                    float progress = ((float) (nowSeconds - start)) / ((float) (end - start));
                    progressBar.set(progress);
                    long minutes = (end - nowSeconds) / 60;
                    // Clamped to 0 so an event that has already ended shows no negative count; 0
                    // minutes leaves the label empty.
                    if (minutes < 0) {
                        minutes = 0;
                    }
                    String minutesLeft = minutes > 0 ? minutes + " min tilbage" : "";
                    leftView.setText(minutesLeft);
                    progressBar.setVisibility(View.VISIBLE);
                    leftView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    leftView.setVisibility(View.GONE);
                }
            }
        }
        // A missing current event or an empty title hides the whole now row with its progress bar
        // and label.
        if (!nowShown) {
            nowRow.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            leftView.setVisibility(View.GONE);
        }
        if (next != null) {
            String nextStartClock = next.startClock;
            String nextTitle = next.title;
            if (nextTitle.length() > 0) {
                nextView.setVisibility(View.VISIBLE);
                // With start clock S and title T of the next event this reads "→ S  T", or "→ T" when
                // S is empty; an empty title hides the line instead.
                nextView.setText(nextStartClock.length() > 0 ? "→ " + nextStartClock + "  " + nextTitle : "→ " + nextTitle);
                return;
            }
        }
        nextView.setVisibility(View.GONE);
    }

    public final void updateSurfaceLayout() {
        // Without a known video size the surface keeps its previous layout.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float width = root.getWidth();
        float height = root.getHeight();
        if (width <= 0 || height <= 0) {
            // Not laid out yet; retry once the root has a size
            root.post(new LiveActionTask(this, 2));
            return;
        }
        // aspectRatio scales the width, so with a value of 1 this is just width over height of the
        // video.
        float aspect = videoWidth * aspectRatio / videoHeight;
        float viewWidth = width;
        // Fits to the root's width first and falls back to its height when that would overflow.
        // Example: root 1920x1080 and video 1440x1080 give aspect 1.333, a height of 1440 that is
        // too tall, so the surface becomes 1440x1080, centred.
        float viewHeight = width / aspect;
        if (viewHeight > height) {
            viewWidth = height * aspect;
            viewHeight = height;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) viewWidth, (int) viewHeight, 17);
        SurfaceView surfaceView = surface;
        if (surfaceView != null) {
            surfaceView.setLayoutParams(lp);
        } else {
            o5.g_2.c("surface");
            throw null;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events (action 0) are handled here; key-up and others go to the default
        // handling.
        if (event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back and Escape end the activity through finishWithResult, so a pending
                // selection is still committed and the index returned.
                finishWithResult();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                // Up keys move to the previous index and down keys to the next, through the
                // debounced moveChannel.
                moveChannel(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                moveChannel(1);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_INFO:
                // These keys only bring the bars back for the channel being browsed, without
                // changing playback.
                int browsedIndex = pendingIndex < 0 ? currentIndex : pendingIndex;
                showChannel(browsedIndex);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // Held-down repeats are ignored so a long press confirms only once.
                if (event.getRepeatCount() > 0) {
                    return true;
                }
                finishWithResult();
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Returns the first substring of two digits, a colon and two digits, or an empty string when
     * there is none; for example "123:456" yields "23:45".
     */
    public static final String extractTime(String input) {
        Pattern compile = Pattern.compile("(\\d{2}):(\\d{2})");
        compile.getClass();
        Matcher matcher = compile.matcher(input);
        matcher.getClass();
        MethodCall result = null;
        if (matcher.find(0)) {
            result = new MethodCall(matcher, input);
        }
        if (result != null) {
            String group = result.matcher.group();
            group.getClass();
            return group;
        }
        return "";
    }
}
