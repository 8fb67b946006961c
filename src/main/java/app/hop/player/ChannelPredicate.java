/*
 * Evaluates to true while the live activity's shownIndex equals channelIndex, reading shownIndex
 * each time invoke runs rather than when the task is created.
 */
package app.hop.player;

import com.evmeno.hopv3.HopLiveActivity;

public final class ChannelPredicate implements n5.a_2 {
    public final HopLiveActivity activity;
    public final int channelIndex;

    public ChannelPredicate(HopLiveActivity activity, int channelIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
    }

    @Override
    public final Object e() {
        return Boolean.valueOf(this.activity.shownIndex == this.channelIndex);
    }
}
