/*
 * Keeps the on-demand video activity in step with player events. When tracks first include an
 * audio group, it applies the remembered audio and subtitle choices held in the activity's static
 * fields. Other callbacks swap the play icon and control timers, store the video size, show or
 * hide the spinner and hint text, finish the activity at the end of playback, and show subtitle
 * cues as text. On an error it logs, counts the failure in trackIndex, and either rebuilds the
 * player after a delay or gives up for good after more than five failures.
 */
package app.hop.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import collect.ArrayFrozenList;
import collect.FrozenList;

import collections.ListFunctions;

import com.evmeno.hopv3.HopVodActivity;
import com.evmeno.hopv3.R;

import core.ValuePair;

import engine.PlayerImpl;

import java.util.ArrayList;

import media.MediaFormat;
import media.PlaybackFailure;
import media.PlaybackListener;
import media.TrackChoice;
import media.TrackGroupInfo;
import media.TrackInfo;
import media.TrackParamsBuilder;
import media.VideoDimensions;

import runtime.Guards;
import runtime.Holder;

import selection.SelectionParams;
import selection.SelectionParamsBuilder;

import subtitle.CueBatch;
import subtitle.CueLine;

import text.TextFunctions;

public final class VodActivityListener implements PlaybackListener {
    public final HopVodActivity activity;

    public VodActivityListener(HopVodActivity hopVodActivity) {
        this.activity = hopVodActivity;
    }

    @Override
    public void onTracksChanged(TrackInfo trackGroups) {
        trackGroups.getClass();
        // loaded makes the remembered choices apply only once per activity.
        if (!this.activity.loaded) {
            FrozenList groups = trackGroups.groups;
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
                } while (((TrackGroupInfo) element).group.type != 1);
                this.activity.loaded = true;
                PlayerImpl player2 = this.activity.player;
                if (player2 != null) {
                    // The builder and the text of choices are wrapped in Holder objects, so
                    // selectDanishSubtitle can replace both.
                    Holder builder = new Holder();
                    SelectionParams params = player2.getTrackSelectionParameters();
                    params.getClass();
                    builder.value = new SelectionParamsBuilder(params);
                    Holder remembered = new Holder();
                    remembered.value = "";
                    ValuePair audio = HopVodActivity.findTrack(trackGroups, 1, HopVodActivity.pendingTag);
                    if (audio != null) {
                        TrackGroupInfo gg = (TrackGroupInfo) audio.first;
                        int idx = ((Number) audio.second).intValue();
                        builder.value = ((TrackParamsBuilder) builder.value).setOverrideForType(new TrackChoice(gg.group, idx));
                        Object previous = remembered.value;
                        MediaFormat format = gg.getTrackFormat(idx);
                        format.getClass();
                        remembered.value = previous + "lyd=" + HopVodActivity.describeTrack(format) + " ";
                    }
                    // pendingLabel chooses the subtitle step: off disables type 3, dk and a failed
                    // dan| lookup use the Danish selection, other labels search for a matching
                    // track, and an empty label leaves subtitles as they are.
                    if (HopVodActivity.pendingLabel.equals("off")) {
                        builder.value = ((TrackParamsBuilder) builder.value).setTrackTypeDisabled(3, true);
                    } else if (HopVodActivity.pendingLabel.equals("dk")) {
                        HopVodActivity.selectDanishSubtitle(this.activity, trackGroups, builder, remembered);
                    } else if (HopVodActivity.pendingLabel.length() > 0) {
                        ValuePair pick = HopVodActivity.findTrack(trackGroups, 3, HopVodActivity.pendingLabel);
                        if (pick != null) {
                            TrackGroupInfo ss = (TrackGroupInfo) pick.first;
                            int idx2 = ((Number) pick.second).intValue();
                            // The type is enabled again before the override, in case an earlier
                            // selection disabled it.
                            builder.value = ((TrackParamsBuilder) builder.value).setTrackTypeDisabled(3, false).setOverrideForType(new TrackChoice(ss.group, idx2));
                            Object previous = remembered.value;
                            MediaFormat format = ss.getTrackFormat(idx2);
                            format.getClass();
                            remembered.value = previous + "undertekst=" + HopVodActivity.describeTrack(format) + " ";
                        } else if (HopVodActivity.pendingLabel.startsWith("dan|")) {
                            HopVodActivity.selectDanishSubtitle(this.activity, trackGroups, builder, remembered);
                        } else {
                            Object previous = remembered.value;
                            remembered.value = previous + "undertekst=ikke fundet (" + HopVodActivity.pendingLabel + ") ";
                        }
                    }
                    player2.setTrackSelectionParameters(((TrackParamsBuilder) builder.value).build());
                    // The choice is logged only when audio or subtitle text was added.
                    if (((CharSequence) remembered.value).length() > 0) {
                        String message = "husket valg: " + remembered.value;
                        this.activity.appConfig.getClass();
                        AppConfig.logAndReport("NVOD", message);
                    }
                }
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        String url = HopVodActivity.streamUrl;
        ImageView imageView2 = this.activity.playIcon;
        if (imageView2 == null) {
            Guards.uninitialized("playIcon");
            throw null;
        }
        // The icon follows the player's own isPlaying state, not the passed flag, and a missing
        // player shows the play icon.
        PlayerImpl player = this.activity.player;
        imageView2.setImageResource((player == null || !player.isPlaying()) ? R.drawable.ic_hop_play : R.drawable.ic_hop_pause);
        if (!playing && this.activity.paused) {
            this.activity.showControls(false);
        } else if (playing) {
            this.activity.scheduleHideControls();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoDimensions videoSize) {
        videoSize.getClass();
        // A zero width or height is ignored, so an unknown size does not reset the surface;
        // pixelRatio is stored in playbackSpeed.
        if (videoSize.width > 0 && videoSize.height > 0) {
            this.activity.videoWidth = videoSize.width;
            this.activity.videoHeight = videoSize.height;
            this.activity.playbackSpeed = videoSize.pixelRatio;
            this.activity.fitVideoSurface();
        }
    }

    @Override
    public void onPlayerError(PlaybackFailure error) {
        error.getClass();
        // The log line holds the position, the error code name, and the class name and message of
        // the cause; the message goes through TextFunctions.take with 140, and both parts are null
        // when there is no cause.
        long positionMs = this.activity.position;
        String errorCodeName = error.getErrorCodeName();
        Throwable cause = error.getCause();
        String className = cause != null ? cause.getClass().getSimpleName() : null;
        Throwable cause2 = error.getCause();
        String message;
        String detail;
        if (cause2 != null && (message = cause2.getMessage()) != null) {
            detail = TextFunctions.take(message, 140);
        } else {
            detail = null;
        }
        String line = "fejl pos=" + positionMs + " code=" + errorCodeName + " " + className + ": " + detail;
        this.activity.appConfig.getClass();
        AppConfig.logAndReport("NVOD", line);
        // trackIndex counts failures. The first failure gives 1 and a retry after 800 ms; the
        // third gives 3 and a 3000 ms delay; the sixth gives 6, which is above 5, so the final
        // message shows and no retry is posted.
        this.activity.trackIndex = this.activity.trackIndex + 1;
        if (this.activity.trackIndex > 5) {
            TextView textView = this.activity.hintText;
            if (textView != null) {
                textView.setText("Filmen kan ikke afspilles lige nu");
                View view = this.activity.hintText;
                if (view != null) {
                    view.setVisibility(0);
                    View view2 = this.activity.spinner;
                    if (view2 != null) {
                        view2.setVisibility(8);
                    } else {
                        Guards.uninitialized("spinner");
                        throw null;
                    }
                } else {
                    Guards.uninitialized("status");
                    throw null;
                }
            } else {
                Guards.uninitialized("status");
                throw null;
            }
        } else {
            TextView textView2 = this.activity.hintText;
            if (textView2 != null) {
                textView2.setText("Genforbinder…");
                View view3 = this.activity.hintText;
                if (view3 != null) {
                    view3.setVisibility(0);
                    // Tear down the failed player before retrying with a new one
                    PlayerImpl failedPlayer = this.activity.player;
                    // Exceptions while the player is torn down are swallowed, so the reference
                    // below is still cleared and the retry is still scheduled.
                    if (failedPlayer != null) {
                        try {
                            failedPlayer.stop();
                            failedPlayer.setVideoOutput(null);
                            ArrayFrozenList emptyCues = ArrayFrozenList.EMPTY;
                            long positionUs = failedPlayer.playbackInfo.positionUs;
                            new CueBatch(emptyCues);
                            failedPlayer.release();
                        } catch (Exception e2) {
                        }
                    }
                    // The field is cleared before the retry is posted, so the task does not find
                    // the failed player.
                    this.activity.player = null;
                    this.activity.handler.postDelayed(new ActivityRunnable(this.activity, 7), this.activity.trackIndex <= 2 ? 800 : 3000);
                } else {
                    Guards.uninitialized("status");
                    throw null;
                }
            } else {
                Guards.uninitialized("status");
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
                    view.setVisibility(8);
                    View view2 = this.activity.hintText;
                    if (view2 != null) {
                        view2.setVisibility(8);
                        this.activity.handler.postDelayed(new ActivityRunnable(this.activity, 6), 10000L);
                        return;
                    }
                    Guards.uninitialized("status");
                    throw null;
                }
                Guards.uninitialized("spinner");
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
            view3.setVisibility(0);
        } else {
            Guards.uninitialized("spinner");
            throw null;
        }
    }

    @Override
    public void onCues(CueBatch timedCueList) {
        timedCueList.getClass();
        // Cues that arrive after release are ignored.
        if (!this.activity.released) {
            FrozenList cues = timedCueList.cues;
            cues.getClass();
            ArrayList destination = new ArrayList<>();
            int size = cues.size();
            int i = 0;
            while (i < size) {
                Object v = cues.get(i);
                i++;
                CharSequence charSequence = ((CueLine) v).text;
                String text = charSequence != null ? charSequence.toString() : null;
                if (text != null) {
                    destination.add(text);
                }
            }
            // The non-null cue texts are joined with newlines and trimmed; an empty cue list gives
            // an empty string.
            this.activity.setSubtitleText(TextFunctions.trim(ListFunctions.join(destination, "\n", null, null, null, 62)).toString());
        }
    }
}
