/*
 * Posted to the main thread by LoadTask mode 1 when a Danish subtitle file has been downloaded
 * and parsed, or has failed. The fetch is over either way; success turns the Danish cues on and
 * keeps which of the found files is shown.
 */
package app.hop.player;

import com.evmeno.hopv3.HopVodActivity;

public final class SubtitleResultRunnable implements Runnable {
    public final String language;
    public final boolean success;
    public final HopVodActivity activity;
    public final int index;

    public SubtitleResultRunnable(String language, boolean success, HopVodActivity activity, int index) {
        this.language = language;
        this.success = success;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.fetchingSubs = false;
        if (success) {
            activity.danishRequested = true;
            activity.danishTrackIndex = index;
            activity.showToast("🇩🇰 Dansk undertekst");
        } else {
            activity.showToast("Ingen dansk undertekst fundet");
        }
    }
}
