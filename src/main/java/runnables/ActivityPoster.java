/*
 * Hands a result from a background task back to the live activity on its handler. Mode 3 stores the
 * guide that NetworkTask fetched for channelId in epgCache, replacing the empty placeholder, and
 * refreshes the bars when that channel is the one on screen.
 */
package runnables;

import java.util.List;

import com.evmeno.hopv3.HopLiveActivity;

import app.hop.player.LiveChannel;

public final class ActivityPoster implements Runnable {
    public final int mode;
    public final HopLiveActivity activity;
    public final String channelId;
    public final List events;

    public ActivityPoster(HopLiveActivity activity, String channelId, List events, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.channelId = channelId;
        this.events = events;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 3:
                HopLiveActivity activity = this.activity;
                activity.epgCache.put(this.channelId, this.events);
                // The guide of a channel browsed past is only kept; it shows when that channel is
                // shown again.
                LiveChannel shown = (LiveChannel) e5.h_2.e0(activity.shownIndex, (List) HopLiveActivity.channels);
                if (shown != null && shown.id.equals(this.channelId)) {
                    activity.updateProgramInfo();
                }
                return;
        }
    }
}
