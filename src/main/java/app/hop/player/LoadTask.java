/*
 * Runs one of two background jobs, chosen by the constructor. Mode 0 passes a t0_2 built from
 * group.b and index to a builder seeded with the player's current track parameters, applies the
 * result to the player, stores the format's key in HopVodActivity.pendingTag and reports that key
 * to sessionListener. Mode 1 downloads the text at source, decodes it with v5.a_2.a and lets the
 * activity parse it. The untyped fields change meaning by mode: target holds the player or the
 * activity, source the group or the URL, and data the format or the language.
 */
package app.hop.player;

import com.evmeno.hopv3.HopVodActivity;

import h0.t0_2;
import h0.x0_2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

public final class LoadTask implements n5.a_2 {
    public final int mode;
    public final Object target;
    public final Object source;
    /**
     * In mode 0 this is the track position within the group; in mode 1 it is passed through to
     * SubtitleResultRunnable.
     */
    public final int index;
    public final Object data;

    public LoadTask(int index, HopVodActivity activity, h0.o_2 format, x0_2 group, o0.c0_2 player) {
        this.mode = 0;
        this.target = player;
        this.source = group;
        this.index = index;
        this.data = format;
    }

    public LoadTask(HopVodActivity activity, String source, String language, int index) {
        this.mode = 1;
        this.target = activity;
        this.source = source;
        this.data = language;
        this.index = index;
    }

    @Override
    public final Object e() {
        switch (mode) {
            case 0:
                o0.c0_2 player = (o0.c0_2) this.target;
                x0_2 group = (x0_2) this.source;
                h0.o_2 format = (h0.o_2) this.data;
                h1.k_2 parameters = player.q();
                h1.j_2 parametersBuilder = new h1.j_2(parameters);
                parametersBuilder.c(new t0_2(group.b, index));
                player.E(new h1.k_2(parametersBuilder));
                String trackKey = HopVodActivity.trackKey(format);
                HopVodActivity.pendingTag = trackKey;
                MainActivityCallback callback = HopVodActivity.sessionListener;
                // sessionListener may be unset; the track selection still applies without the
                // callback.
                if (callback != null) {
                    callback.invoke(trackKey, "");
                }
                return d5.g_2.a;

            default:
                HopVodActivity activity = (HopVodActivity) this.target;
                String source = (String) this.source;
                String language = (String) this.data;
                boolean success;

                try {
                    String text;
                    InputStream input = new URL(source).openStream();
                    try {
                        byte[] bytes = android.support.v4.media.session.a_2.D(input);

                        Charset charset = v5.a_2.a;
                        text = new String(bytes, charset);
                    } finally {
                        // Closing in finally releases the stream even when reading throws.
                        input.close();
                    }

                    success = activity.parseSubtitles(text);
                } catch (Exception e) {
                    success = false;
                }

                // Resultatet sendes til main-tråden.
                activity.handler.post(new SubtitleResultRunnable(language, success, activity, index));
                return d5.g_2.a;
        }
    }
}
