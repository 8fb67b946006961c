/*
 * The on-demand player's ticker. HopVodActivity posts it once in onStart and it posts itself
 * again every 250 ms until onStop clears the handler. Each tick takes position and duration from
 * the player, unless a seek is pending, redraws the progress UI, and, while the automatic Danish
 * subtitle is requested, shows the cue of the parsed arrays that covers the position.
 */
package tasks;

import com.evmeno.hopv3.HopVodActivity;

public final class ActivityTask implements Runnable {
    public final int mode;
    public final HopVodActivity activity;

    public ActivityTask(HopVodActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 2 is the only one the activity posts: the playback ticker.
        HopVodActivity activity = this.activity;
        o0.c0_2 player = activity.player;
        long position = activity.position;
        if (player != null) {
            position = player.h();
            // A pending seek owns the shown position, so the player's is not copied over it.
            if (activity.seekTarget < 0) {
                activity.position = position;
                long total = player.getDuration();
                // An unknown duration is negative and leaves the last known one.
                if (total > 0) {
                    activity.duration = total;
                }
            }
        }
        activity.updateProgressUi();
        if (activity.danishRequested) {
            activity.setSubtitleText(cueAt(activity, position));
        }
        activity.handler.postDelayed(this, 250L);
    }

    // The text of the first cue with start <= time < end, or "" between cues.
    public static String cueAt(HopVodActivity activity, long time) {
        long[] starts = activity.cueStarts;
        long[] ends = activity.cueEnds;
        String[] texts = activity.cueTexts;
        int count = Math.min(texts.length, Math.min(starts.length, ends.length));
        for (int i = 0; i < count; i++) {
            if (starts[i] <= time && time < ends[i]) {
                return texts[i];
            }
        }
        return "";
    }
}
