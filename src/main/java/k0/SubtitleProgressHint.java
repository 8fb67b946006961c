/*
 * Posted by StreamResolver while the subtitle status service is still working: shows the step it
 * reports and how far it has come, in the activity's toast line.
 */
package k0;

import com.evmeno.hopv3.HopVodActivity;

public final class SubtitleProgressHint implements Runnable {
    public final HopVodActivity activity;
    public final String step;
    public final int pct;

    public SubtitleProgressHint(HopVodActivity activity, String step, int pct) {
        this.activity = activity;
        this.step = step;
        this.pct = pct;
    }

    @Override
    public final void run() {
        // An empty step is left out, so only the percentage follows the text.
        String text = "Henter dansk undertekst…";
        if (step.length() > 0) {
            text = text + " " + step;
        }
        activity.showToast(text + " " + pct + "%");
    }
}
