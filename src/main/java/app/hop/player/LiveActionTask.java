/*
 * Runs one of three actions on the live activity, chosen by action: hide both bars, start a queued
 * channel, or update the surface layout. The two bars must already be set, because a missing one
 * is reported through Guards.uninitialized and then throws.
 */
package app.hop.player;

import android.view.View;

import com.evmeno.hopv3.HopLiveActivity;

import o5.g_2;

public final class LiveActionTask implements Runnable {
    public final int action;
    public final HopLiveActivity activity;

    public LiveActionTask(HopLiveActivity activity, int type) {
        this.action = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                View top = this.activity.topBar;
                if (top != null) {
                    // The value 8 is View.GONE, so the bars take up no space once hidden.
                    top.setVisibility(View.GONE);
                    View bar = this.activity.bottomBar;
                    if (bar != null) {
                        bar.setVisibility(View.GONE);
                        return;
                    } else {
                        g_2.c("bar");
                        throw null;
                    }
                } else {
                    g_2.c("top");
                    throw null;
                }
            case 1:
                // pendingIndex is reset to -1 before playChannel runs, so a repeated run of this
                // task does nothing until a new index is queued.
                if (this.activity.pendingIndex >= 0) {
                    int index = this.activity.pendingIndex;
                    this.activity.pendingIndex = -1;
                    this.activity.playChannel(index);
                    return;
                }
                return;
            default:
                this.activity.updateSurfaceLayout();
                return;
        }
    }
}
