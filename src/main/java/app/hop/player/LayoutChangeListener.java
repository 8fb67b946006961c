/*
 * Reacts to layout changes of one view by updating a related layout. The action picks both the
 * step and the type target must have: 0 for HopLiveActivity, 1 for FillBarView, 2 for
 * NativeVideoView, anything else for HopVodActivity. A target of the wrong type fails with a
 * ClassCastException.
 */
package app.hop.player;

import android.view.View;
import android.view.ViewGroup;

import com.evmeno.hopv3.HopLiveActivity;
import com.evmeno.hopv3.HopVodActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int action;
    public final Object target;

    public LayoutChangeListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size is acted on: the updates below ask for another layout pass, so
        // reacting to every pass would lay the screen out again on every frame.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return;
        switch (this.action) {
            case 0:
                ((HopLiveActivity) this.target).updateSurfaceLayout();
                return;
            case 1:
                FillBarView fillBar = (FillBarView) this.target;
                // The fill width is the bar's current width times fraction, truncated; a 400-pixel
                // bar at 0.25 gives 100.
                int targetWidth = (int) (fillBar.getWidth() * fillBar.fraction);
                ViewGroup.LayoutParams lp = fillBar.fillView.getLayoutParams();
                // The layout params are set again only when the width changes, because setting
                // them requests another layout pass.
                if (lp.width != targetWidth) {
                    lp.width = targetWidth;
                    fillBar.fillView.setLayoutParams(lp);
                    return;
                }
                return;
            case 2:
                ((NativeVideoView) this.target).updateSurfaceSize();
                return;
            default:
                // The video surface is fitted first, then the progress display is updated.
                HopVodActivity hopVodActivity = (HopVodActivity) this.target;
                hopVodActivity.fitVideoSurface();
                hopVodActivity.updateProgressUi();
                return;
        }
    }
}
