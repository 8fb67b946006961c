/*
 * The two fixed rows of the subtitle menu, told apart by constructor order: (activity, player)
 * is "Fra", which turns subtitles off, and (player, activity) is the automatic Danish subtitle,
 * which turns the stream's subtitles off and asks the activity for the Danish ones. Both remember
 * and report their choice as "off" or "dk", the values pendingLabel takes.
 */
package ui;

import app.hop.player.MainActivityCallback;

import com.evmeno.hopv3.HopVodActivity;

public final class SubtitleChoice implements n5.a_2 {
    /**
     * 0 for off, 1 for the automatic Danish subtitle.
     */
    public final int mode;
    public final HopVodActivity activity;
    public final o0.c0_2 player;

    public SubtitleChoice(HopVodActivity activity, o0.c0_2 player) {
        this.mode = 0;
        this.activity = activity;
        this.player = player;
    }

    public SubtitleChoice(o0.c0_2 player, HopVodActivity activity) {
        this.mode = 1;
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final Object e() {
        // Either way the stream's own subtitle tracks are disabled.
        h1.j_2 builder = new h1.j_2(player.q());
        player.E(builder.d(3, true).build());
        String choice;
        if (mode == 0) {
            activity.danishRequested = false;
            activity.setSubtitleText("");
            choice = "off";
        } else {
            activity.requestDanishSubtitles();
            choice = "dk";
        }
        HopVodActivity.pendingLabel = choice;
        MainActivityCallback callback = HopVodActivity.sessionListener;
        if (callback != null) {
            callback.invoke("", choice);
        }
        return d5.g_2.a;
    }
}
