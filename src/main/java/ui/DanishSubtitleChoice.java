/*
 * Subtitle menu row for Danish subtitle number index among the URLs the status service gave
 * (activity.danishTracks). Choosing it keeps the stream's subtitles off and downloads that file
 * in the background with LoadTask mode 1, whose result lands in SubtitleResultRunnable.
 */
package ui;

import app.hop.player.LoadTask;
import app.hop.player.PlayerUtils;

import com.evmeno.hopv3.HopVodActivity;

import java.util.List;

public final class DanishSubtitleChoice implements n5.a_2 {
    public final o0.c0_2 player;
    public final HopVodActivity activity;
    public final int index;

    public DanishSubtitleChoice(o0.c0_2 player, HopVodActivity activity, int index) {
        this.player = player;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Object e() {
        List tracks = activity.danishTracks;
        h1.j_2 builder = new h1.j_2(player.q());
        player.E(builder.d(3, true).build());
        // Cleared again by SubtitleResultRunnable, as for the first Danish download.
        activity.fetchingSubs = true;
        PlayerUtils.runInBackground(new LoadTask(activity, (String) tracks.get(index), "dan", index));
        return d5.g_2.a;
    }
}
