/*
 * Sends a downloadProgress message with -99 and a null payload to the activity's channel on
 * whatever thread runs it. Every action value takes the same path, and nothing is sent while the
 * channel is null.
 */
package app.hop.player;

import bridge.ChannelResult;

import com.evmeno.hopv3.MainActivity;

public final class DownloadProgressTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public DownloadProgressTask(MainActivity activity, int type) {
        this.action = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ChannelResult channel = this.activity.eventChannel;
                if (channel != null) {
                    channel.send("downloadProgress", -99, null);
                    return;
                }
                return;
            }
            case 1: {
                ChannelResult channel = this.activity.eventChannel;
                if (channel != null) {
                    channel.send("downloadProgress", -99, null);
                    return;
                }
                return;
            }
            case 2: {
                ChannelResult channel = this.activity.eventChannel;
                if (channel != null) {
                    channel.send("downloadProgress", -99, null);
                    return;
                }
                return;
            }
            default: {
                ChannelResult channel = this.activity.eventChannel;
                if (channel != null) {
                    channel.send("downloadProgress", -99, null);
                    return;
                }
                return;
            }
        }
    }
}
