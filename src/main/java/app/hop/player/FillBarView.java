/*
 * Draws a rounded, semi-transparent track with a child view whose width is set to a fraction of
 * the track's own width. set stores the fraction and resizes the child at once, and a
 * layout-change listener is attached for size changes. Because the fill width is always computed
 * from getWidth(), it is 0 until the bar has been laid out.
 */
package app.hop.player;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * HOP - FillBarView - lille bjælke, der viser en udfyldning af sin bredde.
 */
public final class FillBarView extends FrameLayout {

    public final View fillView;
    public float fraction;

    public FillBarView(Activity activity, int fillColor, float heightDp) {
        super(activity);

        fillView = new View(activity);

        float radius = PlayerUtils.dpToPx(activity, heightDp / 2);

        // Baggrund (semi-transparent hvid, alpha 0x40)
        setBackground(PlayerUtils.roundedBackground(radius, 0x40FFFFFF));

        // Fill (farve med rounded corners)
        fillView.setBackground(PlayerUtils.roundedBackground(radius, fillColor));
        // The fill starts with width 0 and the parent's full height; only its width changes later.
        addView(fillView, new FrameLayout.LayoutParams(0, -1, Gravity.START));

        // Opdatér ved layout-ændringer
        addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
    }

    /** Sætter udfyldningsgraden og opdaterer bredden. */
    public final void set(float f) {
        fraction = i0.e.n(f);
        layoutParamsRefresh();
    }

    private void layoutParamsRefresh() {
        // Example: a width of 200 px and a fraction of 0.35 give 70 px; the cast drops any
        // remainder.
        int newWidth = (int) (getWidth() * fraction);
        ViewGroup.LayoutParams lp = fillView.getLayoutParams();
        // setLayoutParams is skipped when the width is unchanged, so repeated values do not
        // request a new layout.
        if (lp.width != newWidth) {
            lp.width = newWidth;
            fillView.setLayoutParams(lp);
        }
    }
}
