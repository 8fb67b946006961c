/*
 * Forwards video size changes from the player to a ChannelResult as size messages, moving the send
 * onto the activity's UI thread.
 */
package app.hop.player;

public final class VideoSizeForwarder implements LiveUiCallback {
    public final com.evmeno.hopv3.MainActivity activity;
    public final bridge.ChannelResult callback;

    public VideoSizeForwarder(com.evmeno.hopv3.MainActivity mainActivity, bridge.ChannelResult channelResult) {
        this.activity = mainActivity;
        this.callback = channelResult;
    }

    @Override
    public final void onVideoSize(float aspectRatio, int width, int height) {
        // aspectRatio is dropped; only width and height are sent.
        this.activity.runOnUiThread(new SizeReportRunnable(this.callback, width, height));
    }
}
