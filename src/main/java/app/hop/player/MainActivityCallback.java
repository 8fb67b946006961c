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

    public MainActivityCallback(MainActivity activity, ChannelResult bridge, int type) {
        this.action = type;
        this.activity = activity;
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(Object discoveredUrl, Object probeCount) {
        switch (this.action) {
            case 0:
                String url = (String) discoveredUrl;
                String count = (String) probeCount;
                int flag = MainActivity.DEFAULT_VALUE;
                url.getClass();
                count.getClass();
                this.activity.runOnUiThread(new ActivityPoster(bridge, url, count, 6));
                return d5.g_2.a;
            default:
                // Despite the parameter names, this branch takes Long values; VodActivityListener
                // sends it position and duration here when playback ends.
                long received = ((Long) discoveredUrl).longValue();
                long total = ((Long) probeCount).longValue();
                int mode = MainActivity.DEFAULT_VALUE;
                this.activity.runOnUiThread(new PositionReporter(this.bridge, received, total));
                return d5.g_2.a;
        }
    }
}
