/*
 * Runnable that sends a "pos" message carrying the position and duration under the keys pos and
 * dur over a ChannelResult.
 */
package app.hop.player;

public final class PositionReporter implements java.lang.Runnable {
    public final bridge.ChannelResult callback;
    public final long duration;
    public final long position;

    public PositionReporter(bridge.ChannelResult channelResult, long position, long duration) {
        this.callback = channelResult;
        this.position = position;
        this.duration = duration;
    }

    /**
     * Both values are fixed at construction, so the message reports the moment the reporter was
     * made, not when run executes.
     */
    @Override
    public final void run() {
        bridge.ChannelResult channelResult = this.callback;
        java.lang.Long pos = this.position;
        java.lang.Long dur = this.duration;
        java.util.Map map = e5.s_2.M(new d5.b_2[]{new d5.b_2("pos", pos), new d5.b_2("dur", dur)});
        channelResult.send("pos", map, null);
    }
}
