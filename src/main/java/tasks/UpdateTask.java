/*
 * The live activity's ticker (mode 1): refreshes the clock and the guide lines of the channel on
 * screen, then posts itself again on the activity's handler at the next whole minute, so
 * the HH:mm clock and the minutes left turn over on time. onStart posts it once and onStop removes
 * it together with every other callback on that handler.
 */
package tasks;

import com.evmeno.hopv3.HopLiveActivity;

public final class UpdateTask implements Runnable {
    public final int mode;
    public final HopLiveActivity activity;

    public UpdateTask(HopLiveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                HopLiveActivity activity = this.activity;
                // updateProgramInfo sets the clock as well as the now and next lines.
                activity.updateProgramInfo();
                // Example: at 12:00:45.300 the next run is 14700 ms later, at 12:01:00.
                long now = System.currentTimeMillis();
                activity.handler.postDelayed(this, 60000L - now % 60000L);
                return;
        }
    }
}
