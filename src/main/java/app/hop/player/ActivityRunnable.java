/*
 * Runs one small job on a HopVodActivity, chosen by mode. Modes 0 to 2 hand off to the activity
 * (fitting the surface, requesting subtitles, showing a toast text); 3 hides the bars, 4 applies a
 * pending seek, 5 hides the toast, 6 resets errorCount, and any other mode creates the player if
 * none exists yet.
 */
package app.hop.player;

import android.view.View;

import com.evmeno.hopv3.HopVodActivity;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final HopVodActivity activity;

    public ActivityRunnable(HopVodActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        View view;
        switch (this.mode) {
            case 0:
                this.activity.fitVideoSurface();
                return;
            case 1:
                this.activity.requestDanishSubtitles();
                return;
            case 2:
                this.activity.showToast("Ingen dansk undertekst fundet");
                return;
            case 3:
                // Skjul kontrollerne, når afspilningen kører uden søgning eller åben menu.
                if (this.activity.seekTarget >= 0 || this.activity.menuOverlay != null) {
                    return;
                }
                o0.c0_2 exoPlayer = this.activity.player;
                if (exoPlayer != null && exoPlayer.o() == 3 && exoPlayer.n()) {
                    exoPlayer.N();
                    if (exoPlayer.c0.n == 0) {
                        View view2 = this.activity.topBar;
                        if (view2 == null) {
                            o5.g_2.c("top");
                            throw null;
                        } else {
                            view2.setVisibility(View.GONE);
                            View view3 = this.activity.bottomBar;
                            if (view3 == null) {
                                o5.g_2.c("bottom");
                                throw null;
                            } else {
                                view3.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }
                }
                return;
            case 4:
                long target = this.activity.seekTarget;
                // Clearing seekTarget before seeking means a hide check that runs afterwards no
                // longer sees a pending seek. Example: a seekTarget of 90000 seeks to 90 s and
                // sets position to 90000.
                this.activity.seekTarget = -1L;
                if (target >= 0) {
                    o0.c0_2 exoPlayer2 = this.activity.player;
                    if (exoPlayer2 != null) {
                        exoPlayer2.z(target, exoPlayer2.g());
                    }
                    // position is updated even when there is no player, so the progress UI shows
                    // the target.
                    this.activity.position = target;
                }
                // The progress UI and the hide timer are refreshed even when no seek was pending.
                this.activity.updateProgressUi();
                this.activity.scheduleHideControls();
                return;
            case 5:
                view = this.activity.toastText;
                if (view == null) {
                    o5.g_2.c("toast");
                    throw null;
                } else {
                    view.setVisibility(View.GONE);
                    return;
                }
            case 6:
                this.activity.errorCount = 0;
                return;
            default:
                // The guard skips a finishing activity and avoids building a second player.
                if (!this.activity.isFinishing() && this.activity.player == null) {
                    this.activity.startPlayer();
                }
                return;
        }
    }
}
