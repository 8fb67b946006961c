/*
 * Subtitle menu row for one of the stream's own subtitle tracks. Choosing it turns subtitles
 * (type 3) on with that track as the override, drops the automatic Danish subtitle so the
 * stream's cues are shown, and remembers and reports the track's key as the subtitle choice.
 */
package ui;

import app.hop.player.MainActivityCallback;

import com.evmeno.hopv3.HopVodActivity;

import h0.o_2;
import h0.t0_2;
import h0.x0_2;

public final class SubtitleTrackChoice implements n5.a_2 {
    public final int index;
    public final HopVodActivity activity;
    public final o_2 format;
    public final x0_2 group;
    public final o0.c0_2 player;

    public SubtitleTrackChoice(int index, HopVodActivity activity, o_2 format, x0_2 group, o0.c0_2 player) {
        this.index = index;
        this.activity = activity;
        this.format = format;
        this.group = group;
        this.player = player;
    }

    @Override
    public final Object e() {
        h1.j_2 builder = new h1.j_2(player.q());
        player.E(builder.d(3, false).c(new t0_2(group.b, index)).build());
        // The Danish cues stop here; the line is cleared until the track's own cues arrive.
        activity.danishRequested = false;
        activity.setSubtitleText("");
        String key = HopVodActivity.trackKey(format);
        HopVodActivity.pendingLabel = key;
        MainActivityCallback callback = HopVodActivity.sessionListener;
        if (callback != null) {
            callback.invoke("", key);
        }
        return d5.g_2.a;
    }
}
