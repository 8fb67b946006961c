/*
 * Runnable that sends a "size" message with the video width and height, keyed w and h, over a
 * ChannelResult.
 */
package app.hop.player;

public final class SizeReportRunnable implements java.lang.Runnable {
    public final bridge.ChannelResult callback;
    public final int width;
    public final int height;

    public SizeReportRunnable(bridge.ChannelResult channelResult, int width, int height) {
        this.callback = channelResult;
        this.width = width;
        this.height = height;
    }

    /**
     * Values are captured at construction; VideoSizeForwarder builds one per onVideoSize call and
     * runs it on the UI thread.
     */
    @Override
    public final void run() {
        bridge.ChannelResult channelResult = this.callback;
        java.lang.Integer num = this.width;
        java.lang.Integer num2 = this.height;
        java.util.Map map = e5.s_2.M(new d5.b_2[]{new d5.b_2("w", num), new d5.b_2("h", num2)});
        channelResult.send("size", map, null);
    }
}
