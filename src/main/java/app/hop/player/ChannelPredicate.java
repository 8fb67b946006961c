/*
 * Evaluates to true while the live activity's shownIndex equals channelNumber, reading shownIndex
 * each time invoke runs rather than when the task is created.
 */
package app.hop.player;

import com.evmeno.hopv3.HopLiveActivity;

public final class ChannelPredicate implements n5.a_2 {
    public final HopLiveActivity activity;
    public final int channelNumber;

    public ChannelPredicate(HopLiveActivity activity, int channelNumber) {
        this.activity = activity;
        this.channelNumber = channelNumber;
    }

    @Override
    public final Object e() {
        return Boolean.valueOf(this.activity.shownIndex == this.channelNumber);
    }
}
