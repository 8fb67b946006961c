/*
 * Keeps the on-demand video activity in step with player events. When tracks first include an
 * audio group, it applies the remembered audio and subtitle choices held in the activity's static
 * fields. Other callbacks swap the play icon and control timers, store the video size, show or
 * hide the spinner and hint text, finish the activity at the end of playback, and show subtitle
 * cues as text. On an error it logs, counts the failure in errorCount, and either rebuilds the
 * player after a delay or gives up for good after more than five failures.
 */
package app.hop.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.hopv3.HopVodActivity;
import com.evmeno.hopv3.R;

import java.util.ArrayList;

import media.PlaybackListener;

import subtitle.CueLine;

public final class VodActivityListener implements PlaybackListener {
    public final HopVodActivity activity;

    public VodActivityListener(HopVodActivity hopVodActivity) {
        this.activity = hopVodActivity;
    }

    @Override
    public void onTracksChanged(h0.y0_2 trackGroups) {
        trackGroups.getClass();
        // loaded makes the remembered choices apply only once per activity.
        if (!this.activity.loaded) {
            t3.h0_2 groups = trackGroups.a;
            groups.getClass();
            if (!groups.isEmpty()) {
                // Restore the remembered choices only once an audio group (type 1) is present
                int size = groups.size();
                int index = 0;
                Object element;
                // When no group has type 1 this returns without setting loaded, so a later track
                // change tries again.
                do {
                    if (index >= size) {
                        return;
                    }
                    element = groups.get(index);
                    index++;
                } while (((h0.x0_2) element).b.c != 1);
                this.activity.loaded = true;
                o0.c0_2 player2 = this.activity.player;
                if (player2 != null) {
                    // The builder and the text of choices are wrapped in Holder objects, so
                    // selectDanishSubtitle can replace both.
                    o5.q_2 builder = new o5.q_2();
                    h1.k_2 params = player2.q();
                    params.getClass();
                    builder.k = new h1.j_2(params);
                    o5.q_2 remembered = new o5.q_2();
                    remembered.k = "";
                    d5.b_2 audio = HopVodActivity.findTrack(trackGroups, 1, HopVodActivity.pendingTag);
                    if (audio != null) {
                        h0.x0_2 gg = (h0.x0_2) audio.k;
                        int idx = ((Number) audio.l).intValue();
                        builder.k = ((h0.v0_2) builder.k).c(new h0.t0_2(gg.b, idx));
                        Object previous = remembered.k;
                        h0.o_2 format = gg.a(idx);
                        format.getClass();
                        remembered.k = previous + "lyd=" + HopVodActivity.trackLabel(format) + " ";
                    }
                    // pendingLabel chooses the subtitle step: off disables type 3, dk and a failed
                    // dan| lookup use the Danish selection, other labels search for a matching
                    // track, and an empty label leaves subtitles as they are.
                    if (HopVodActivity.pendingLabel.equals("off")) {
                        builder.k = ((h0.v0_2) builder.k).d(3, true);
                    } else if (HopVodActivity.pendingLabel.equals("dk")) {
                        HopVodActivity.applyDanishSubtitle(this.activity, trackGroups, builder, remembered);
                    } else if (HopVodActivity.pendingLabel.length() > 0) {
                        d5.b_2 pick = HopVodActivity.findTrack(trackGroups, 3, HopVodActivity.pendingLabel);
                        if (pick != null) {
                            h0.x0_2 ss = (h0.x0_2) pick.k;
                            int idx2 = ((Number) pick.l).intValue();
                            // The type is enabled again before the override, in case an earlier
                            // selection disabled it.
                            builder.k = ((h0.v0_2) builder.k).d(3, false).c(new h0.t0_2(ss.b, idx2));
                            Object previous = remembered.k;
                            h0.o_2 format = ss.a(idx2);
                            format.getClass();
                            remembered.k = previous + "undertekst=" + HopVodActivity.trackLabel(format) + " ";
                        } else if (HopVodActivity.pendingLabel.startsWith("dan|")) {
                            HopVodActivity.applyDanishSubtitle(this.activity, trackGroups, builder, remembered);
                        } else {
                            Object previous = remembered.k;
                            remembered.k = previous + "undertekst=ikke fundet (" + HopVodActivity.pendingLabel + ") ";
                        }
                    }
                    player2.E(((h0.v0_2) builder.k).build());
                    // The choice is logged only when audio or subtitle text was added.
                    if (((CharSequence) remembered.k).length() > 0) {
                        String message = "husket valg: " + remembered.k;
                        this.activity.utils.getClass();
                        PlayerUtils.logAndReport("NVOD", message);
                    }
                }
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        ImageView imageView2 = this.activity.playIcon;
        if (imageView2 == null) {
            o5.g_2.c("playIcon");
            throw null;
        }
        // The icon follows the player's own isPlaying state, not the passed flag, and a missing
        // player shows the play icon.
        o0.c0_2 player = this.activity.player;
        imageView2.setImageResource((player == null || !player.isPlaying()) ? R.drawable.ic_hop_play : R.drawable.ic_hop_pause);
        if (!playing && this.activity.paused) {
            this.activity.showControls(false);
        } else if (playing) {
            this.activity.scheduleHideControls();
        }
    }

    @Override
    public void onVideoSizeChanged(h0.b1_2 videoSize) {
        videoSize.getClass();
        // A zero width or height is ignored, so an unknown size does not reset the surface.
        if (videoSize.a > 0 && videoSize.b > 0) {
            this.activity.videoWidth = videoSize.a;
            this.activity.videoHeight = videoSize.b;
            this.activity.pixelRatio = videoSize.c;
            this.activity.fitVideoSurface();
        }
    }

    @Override
    public void onPlayerError(h0.i0_2 error) {
        error.getClass();
        // The log line holds the position, the error code name, and the class name and message of
        // the cause; the message goes through TextFunctions.take with 140, and both parts are null
        // when there is no cause.
        long positionMs = this.activity.position;
        String errorCodeName = error.a();
        Throwable cause = error.getCause();
        String className = cause != null ? cause.getClass().getSimpleName() : null;
        Throwable cause2 = error.getCause();
        String message;
        String detail;
        if (cause2 != null && (message = cause2.getMessage()) != null) {
            detail = v5.g_2.V(message, 140);
        } else {
            detail = null;
        }
        String line = "fejl pos=" + positionMs + " code=" + errorCodeName + " " + className + ": " + detail;
        this.activity.utils.getClass();
        PlayerUtils.logAndReport("NVOD", line);
        // errorCount counts failures. The first failure gives 1 and a retry after 800 ms; the
        // third gives 3 and a 3000 ms delay; the sixth gives 6, which is above 5, so the final
        // message shows and no retry is posted.
        this.activity.errorCount = this.activity.errorCount + 1;
        if (this.activity.errorCount > 5) {
            TextView textView = this.activity.hintText;
            if (textView != null) {
                textView.setText("Filmen kan ikke afspilles lige nu");
                View view = this.activity.hintText;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    View view2 = this.activity.spinner;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    } else {
                        o5.g_2.c("spinner");
                        throw null;
                    }
                } else {
                    o5.g_2.c("status");
                    throw null;
                }
            } else {
                o5.g_2.c("status");
                throw null;
            }
        } else {
            TextView textView2 = this.activity.hintText;
            if (textView2 != null) {
                textView2.setText("Genforbinder…");
                View view3 = this.activity.hintText;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                    // Tear down the failed player before retrying with a new one
                    o0.c0_2 failedPlayer = this.activity.player;
                    // Exceptions while the player is torn down are swallowed, so the reference
                    // below is still cleared and the retry is still scheduled.
                    if (failedPlayer != null) {
                        try {
                            failedPlayer.N();
                            failedPlayer.I(null);
                            t3.x0_2 emptyCues = t3.x0_2.o;
                            long positionUs = failedPlayer.c0.s;
                            new j0.c_2(emptyCues);
                            failedPlayer.x();
                        } catch (Exception e2) {
                        }
                    }
                    // The field is cleared before the retry is posted, so the task does not find
                    // the failed player.
                    this.activity.player = null;
                    this.activity.handler.postDelayed(new ActivityRunnable(this.activity, 7), this.activity.errorCount <= 2 ? 800 : 3000);
                } else {
                    o5.g_2.c("status");
                    throw null;
                }
            } else {
                o5.g_2.c("status");
                throw null;
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // State 2 shows the spinner, state 3 hides spinner and hint and posts action 6 after ten
        // seconds, state 4 ends playback, and any other state is ignored.
        if (state != 2) {
            if (state == 3) {
                View view = this.activity.spinner;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    View view2 = this.activity.hintText;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                        this.activity.handler.postDelayed(new ActivityRunnable(this.activity, 6), 10000L);
                        return;
                    }
                    o5.g_2.c("status");
                    throw null;
                }
                o5.g_2.c("spinner");
                throw null;
            } else if (state == 4) {
                this.activity.ended = true;
                // Setting position to duration makes the reported progress complete before the
                // activity finishes.
                this.activity.position = this.activity.duration;
                MainActivityCallback progressListener = HopVodActivity.progressListener;
                if (progressListener != null) {
                    progressListener.invoke(this.activity.position, this.activity.duration);
                }
                this.activity.finishWithResult();
                return;
            } else {
                return;
            }
        }
        View view3 = this.activity.spinner;
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
        } else {
            o5.g_2.c("spinner");
            throw null;
        }
    }

    @Override
    public void onCues(j0.c_2 timedCueList) {
        timedCueList.getClass();
        // Cues that arrive after release are ignored.
        if (this.activity.player != null) {
            t3.h0_2 cues = timedCueList.cues;
            cues.getClass();
            ArrayList texts = new ArrayList<>();
            int size = cues.size();
            int i = 0;
            while (i < size) {
                Object cue = cues.get(i);
                i++;
                CharSequence charSequence = ((CueLine) cue).text;
                String text = charSequence != null ? charSequence.toString() : null;
                if (text != null) {
                    texts.add(text);
                }
            }
            // The non-null cue texts are joined with newlines and trimmed; an empty cue list gives
            // an empty string.
            this.activity.setSubtitleText(v5.g_2.W(e5.h_2.g0(texts, "\n", null, null, null, 62)).toString());
        }
    }
}
