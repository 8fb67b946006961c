/*
 * Posted on the UI thread by MainActivityCallback. Mode 6 tells Dart which audio and subtitle
 * choice the VOD player made, as a tracks event {audio, sub} on the bridge; no other mode is
 * posted by this app, so other modes do nothing.
 */
package shared;

import bridge.ChannelResult;

public final class ActivityPoster implements Runnable {
    public final int mode;
    public final ChannelResult bridge;
    public final String audio;
    public final String sub;

    public ActivityPoster(ChannelResult bridge, String audio, String sub, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.audio = audio;
        this.sub = sub;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 6:
                this.bridge.send("tracks", e5.s_2.M(new d5.b_2[]{new d5.b_2("audio", this.audio), new d5.b_2("sub", this.sub)}), null);
                return;
            default:
                return;
        }
    }
}
