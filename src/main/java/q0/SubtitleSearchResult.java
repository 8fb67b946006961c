/*
 * Posted by StreamResolver when polling the subtitle status service has ended. result.k holds the
 * subtitle URLs found (empty when none) and noSubtitle.k says the service gave up. The URLs become
 * the activity's danishTracks and the first is downloaded with LoadTask mode 1; with none, the
 * fetch ends with a toast.
 */
package q0;

import app.hop.player.LoadTask;
import app.hop.player.PlayerUtils;

import com.evmeno.hopv3.HopVodActivity;

import java.util.List;

public final class SubtitleSearchResult implements Runnable {
    public final HopVodActivity activity;
    public final String url;
    public final o5.q_2 result;
    public final o5.m_2 noSubtitle;
    /**
     * 1 is the only mode StreamResolver posts: the Danish subtitle status result.
     */
    public final int mode;

    public SubtitleSearchResult(HopVodActivity activity, String url, o5.q_2 result, o5.m_2 noSubtitle, int mode) {
        this.activity = activity;
        this.url = url;
        this.result = result;
        this.noSubtitle = noSubtitle;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // A result for another stream, or for an activity on its way out, is dropped.
        if (!url.equals(HopVodActivity.streamUrl) || activity.isFinishing()) {
            return;
        }
        List urls = (List) result.k;
        if (noSubtitle.k || urls.isEmpty()) {
            activity.fetchingSubs = false;
            activity.showToast("Ingen dansk undertekst fundet");
            return;
        }
        activity.danishTracks = urls;
        // fetchingSubs stays set until SubtitleResultRunnable reports the download.
        PlayerUtils.runInBackground(new LoadTask(activity, (String) urls.get(0), "dan", 0));
    }
}
