/*
 * Routes live-player callbacks to HopLiveActivity: status text goes to messageView, spinner
 * visibility to spinner, and video size into the activity's fields followed by its layout and
 * resolution-label updates.
 */
package app.hop.player;

public final class HopLiveUi implements LiveUiCallback {
    public final com.evmeno.hopv3.HopLiveActivity activity;

    public HopLiveUi(com.evmeno.hopv3.HopLiveActivity hopLiveActivity) {
        this.activity = hopLiveActivity;
    }

    @Override
    public final void onStatus(java.lang.String message) {
        com.evmeno.hopv3.HopLiveActivity hopLiveActivity = this.activity;
        // A null message clears the text and hides the view with GONE; any non-null message, even
        // an empty one, is shown with VISIBLE.
        android.widget.TextView textView = hopLiveActivity.messageView;
        if (textView != null) {
            textView.setText(message != null ? message : "");
            android.widget.TextView textView2 = hopLiveActivity.messageView;
            if (textView2 != null) {
                textView2.setVisibility(message == null ? android.view.View.GONE : android.view.View.VISIBLE);
            } else {
                // A missing messageView ends in throw null, which raises NullPointerException.
                o5.g_2.c("status");
                throw null;
            }
        } else {
            o5.g_2.c("status");
            throw null;
        }
    }

    @Override
    public final void onSpinnerVisible(boolean visible) {
        android.view.View view = this.activity.spinner;
        if (view != null) {
            view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        } else {
            o5.g_2.c("spinner");
            throw null;
        }
    }

    @Override
    public final void onVideoSize(float aspectRatio, int width, int height) {
        com.evmeno.hopv3.HopLiveActivity hopLiveActivity = this.activity;
        // Width, height and aspect ratio are all written before updateSurfaceLayout and then
        // updateResolutionLabel run.
        hopLiveActivity.videoWidth = width;
        hopLiveActivity.videoHeight = height;
        hopLiveActivity.aspectRatio = aspectRatio;
        hopLiveActivity.updateSurfaceLayout();
        hopLiveActivity.updateResolutionLabel();
    }
}
