/*
 * Runs one job posted to a view. Mode 24, posted by HopVodActivity.highlightMenuItem to the
 * menu's listScroll, scrolls the open menu just far enough that the highlighted row is fully
 * visible; a row of a menu that has since been replaced is ignored.
 */
package dispatch;

import android.view.View;
import android.widget.ScrollView;

import com.evmeno.hopv3.HopVodActivity;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final HopVodActivity activity;
    public final View view;

    public DispatchRunnable(int mode, HopVodActivity activity, View view) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        // Mode 24: bring the highlighted menu row into view.
        ScrollView scroll = this.activity.listScroll;
        if (scroll == null || !this.activity.menuItems.contains(this.view)) {
            return;
        }
        // Rows sit in the list the scroll view holds, so their top and bottom are in its scroll
        // coordinates.
        int top = this.view.getTop();
        int bottom = this.view.getBottom();
        int visible = scroll.getHeight() - scroll.getPaddingTop() - scroll.getPaddingBottom();
        int scrollY = scroll.getScrollY();
        if (top < scrollY) {
            scroll.scrollTo(0, top);
        } else if (bottom > scrollY + visible) {
            scroll.scrollTo(0, bottom - visible);
        }
    }
}
