/*
 * Lets background callbacks reach the main activity's UI thread. With action 0, invoke takes two
 * strings, checks both for null, and posts an ActivityPoster with mode 6. With any other action it
 * takes two Long values and posts a ProgressUpdate. Both send data to the same bridge, and both
 * return NoResult.INSTANCE.
 */
package app.hop.player;

import bridge.ChannelResult;

import com.evmeno.hopv3.MainActivity;

import function.BiTask;

import shared.ActivityPoster;

public final class MainActivityCallback implements BiTask {
    public final int action;
    public final MainActivity activity;
    public final ChannelResult bridge;

    public MainActivityCallback(MainActivity activity, ChannelResult bridge, int action) {
        this.action = action;
        this.activity = activity;
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.action) {
            case 0:
                String audio = (String) first;
                String sub = (String) second;
                audio.getClass();
                sub.getClass();
                this.activity.runOnUiThread(new ActivityPoster(bridge, audio, sub, 6));
                return d5.g_2.a;
            default:
                // This branch takes Long values; VodActivityListener sends it position and
                // duration here when playback ends.
                long position = ((Long) first).longValue();
                long duration = ((Long) second).longValue();
                this.activity.runOnUiThread(new PositionReporter(this.bridge, position, duration));
                return d5.g_2.a;
        }
    }
}
