/*
 * Acts both as a Flutter platform view, whose d() returns the frame, and as a LiveUiCallback
 * listed in PlaybackManager.listeners from construction until a(). Player state lives in
 * PlaybackManager: this class reads mainView, previewView, player, the video size and
 * pixel ratio from it, and writes mainView. onVideoSize posts a SurfaceRunnable that calls
 * updateSurfaceSize. a() clears mainView and, when no preview is active, unbinds the player only
 * if the player still holds this view's holder.
 */
package app.hop.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Viser afspilleren i en SurfaceView, centreret i rammen med videoens aspekt,
 * plus en spinner og en statustekst. Det senest oprettede view overtager
 * afspillerens surface.
 */
public final class NativeVideoView implements io.flutter.plugin.platform.g_2, LiveUiCallback {
    public final FrameLayout container;
    public final SurfaceView surface;
    public final ProgressBar spinner;
    public final TextView message;

    public NativeVideoView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // The black frame shows around the surface once updateSurfaceSize shrinks the surface to
        // the video aspect.
        frameLayout.setBackgroundColor(-16777216);
        this.container = frameLayout;
        this.surface = new SurfaceView(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner and the message start gone (visibility 8) until the listener callbacks show
        // them.
        progressBar.setVisibility(View.GONE);
        this.spinner = progressBar;
        TextView textView = new TextView(context);
        textView.setTextSize(13.0f);
        textView.setTextColor(-1);
        textView.setVisibility(View.GONE);
        textView.setPadding(24, 10, 24, 10);
        textView.setBackground(PlayerUtils.roundedBackground(16.0f, -1442840576));
        this.message = textView;
        this.container.addView(this.surface, new FrameLayout.LayoutParams(-1, -1, 17));
        // 36 dp in pixels sets the spinner's size, and half of it lifts the message: at density 3
        // that is 108 px and a 54 px margin.
        int spinnerSize = (int) (36 * context.getResources().getDisplayMetrics().density);
        this.container.addView(this.spinner, new FrameLayout.LayoutParams(spinnerSize, spinnerSize, 17));
        FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(-2, -2, 81);
        messageParams.bottomMargin = spinnerSize / 2;
        this.container.addView(this.message, messageParams);
        this.container.addOnLayoutChangeListener(new LayoutChangeListener(this, 2));
        PlaybackManager.listeners.addIfAbsent(this);
        // The newest view takes mainView; the player moves to it only when no preview view holds
        // the player.
        PlaybackManager.mainView = this.surface;
        if (PlaybackManager.previewView == null) {
            o0.c0_2 player = PlaybackManager.player;
            if (player != null) {
                player.H(this.surface);
            }
        }
        this.surface.getHolder().addCallback(new a5.SurfaceCreatedCallback(this, 3));
        // This first call changes nothing until the frame has a size and PlaybackManager knows the
        // video size.
        updateSurfaceSize();
    }

    @Override
    public final void onVideoSize(float aspectRatio, int width, int height) {
        SurfaceRunnable surfaceRunnable = new SurfaceRunnable(this, 0);
        // Posting to the container defers the resize to its UI thread; the sizes come from
        // PlaybackManager, not from the arguments.
        this.container.post(surfaceRunnable);
    }

    @Override
    public final void onSpinnerVisible(boolean visible) {
        this.spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStatus(String text) {
        TextView textView = this.message;
        textView.setText(text != null ? text : "");
        // null hides the chip; an empty string leaves it shown with no text.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public final void updateSurfaceSize() {
        int videoWidth = PlaybackManager.videoWidth;
        int videoHeight = PlaybackManager.videoHeight;
        float width = this.container.getWidth();
        float height = this.container.getHeight();
        if (videoWidth != 0 && videoHeight != 0 && width > 0.0f && height > 0.0f) {
            // Tilpas surface til videoens aspekt inden for rammen.
            float aspect = (videoWidth * PlaybackManager.pixelRatio) / videoHeight;
            float fitHeight = width / aspect;
            if (fitHeight > height) {
                width = height * aspect;
            } else {
                height = fitHeight;
            }
            ViewGroup.LayoutParams existingLayoutParams = this.surface.getLayoutParams();
            // The cast holds because the constructor added the surface with FrameLayout params,
            // and every resize sets FrameLayout params again.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) existingLayoutParams;
            int targetWidth = (int) width;
            // Params are replaced only when the pixel size has changed, which spares a layout
            // request on repeated calls.
            if (lp.width != targetWidth || lp.height != ((int) height)) {
                int width2 = (int) width;
                int height2 = (int) height;
                SurfaceView newSurface = this.surface;
                newSurface.setLayoutParams(new FrameLayout.LayoutParams(width2, height2, 17));
            }
        }
    }

    @Override
    public final void a() {
        PlaybackManager.listeners.remove(this);
        SurfaceView surfaceView = this.surface;
        // Only the view that still owns mainView detaches the player; an older view disposed after
        // a newer one was built leaves the player alone.
        if (PlaybackManager.mainView == surfaceView) {
            PlaybackManager.mainView = null;
            if (PlaybackManager.previewView == null) {
                o0.c0_2 player = PlaybackManager.player;
                if (player != null) {
                    player.N();
                    SurfaceHolder holder = surfaceView.getHolder();
                    player.N();
                    // Frigiv afspillerens surface, hvis den stadig er bundet til dette view.
                    if (holder != null && holder == player.P) {
                        player.N();
                        player.y();
                        player.F(null);
                        player.v(0, 0);
                    }
                }
            }
        }
    }

    @Override
    public final View d() {
        return this.container;
    }
}
