/*
 * Loads one channel logo on PlayerUtils.executor: downloads url, decodes it with BitmapFactory and
 * caches the bitmap under url in PlayerUtils.logoCache, then hands it to the UI thread, where it is
 * set on target only if the predicate still holds (the channel it was asked for is still shown).
 * A failed download or an undecodable body leaves the cache and the view as they are.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.hop.player.PlayerUtils;

public final class ActivityPoster implements Runnable {
    public final String url;
    public final n5.a_2 predicate;
    public final ImageView target;
    /**
     * null while the task runs on the executor; set once decoded, when the same task is posted to
     * the main handler to apply it.
     */
    public Bitmap bitmap;

    public ActivityPoster(String url, n5.a_2 predicate, ImageView target) {
        this.url = url;
        this.predicate = predicate;
        this.target = target;
    }

    @Override
    public final void run() {
        Bitmap loaded = this.bitmap;
        if (loaded != null) {
            // UI thread: the view may show another channel by now.
            if (Boolean.TRUE.equals(this.predicate.e())) {
                this.target.setImageBitmap(loaded);
            }
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (PlayerUtils.userAgent.length() > 0) {
                connection.setRequestProperty("User-Agent", PlayerUtils.userAgent);
            }
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    PlayerUtils.logAndReport("NLIVE", "logo " + connection.getResponseCode() + " " + this.url);
                    return;
                }
                InputStream in = connection.getInputStream();
                try {
                    loaded = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            PlayerUtils.logAndReport("NLIVE", "logo " + this.url + ": " + e);
            return;
        }
        if (loaded == null) return;
        PlayerUtils.logoCache.put(this.url, loaded);
        this.bitmap = loaded;
        PlayerUtils.mainHandler.post(this);
    }
}
