/*
 * Runnable that hands a downloaded APK file to MainActivity.installApk and then, when the
 * activity's event channel exists, sends a downloadProgress event of 100 to report completion.
 */
package app.hop.player;

public final class ApkInstallRunnable implements java.lang.Runnable {
    /**
     * Selects the branch in run; case 0 and every other value do the same work.
     */
    public final int kind;
    public final java.io.File file;
    public final com.evmeno.hopv3.MainActivity activity;

    public ApkInstallRunnable(com.evmeno.hopv3.MainActivity mainActivity, java.io.File file, int kind) {
        this.kind = kind;
        this.file = file;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.evmeno.hopv3.MainActivity mainActivity = this.activity;
                mainActivity.installApk(this.file);
                // The event is skipped when eventChannel is null; installation has already been
                // started by then.
                bridge.ChannelResult channelResult = mainActivity.eventChannel;
                if (channelResult != null) {
                    channelResult.send("downloadProgress", 100, null);
                    return;
                }
                return;
            default:
                com.evmeno.hopv3.MainActivity mainActivity2 = this.activity;
                mainActivity2.installApk(this.file);
                bridge.ChannelResult channelResult2 = mainActivity2.eventChannel;
                if (channelResult2 != null) {
                    channelResult2.send("downloadProgress", 100, null);
                    return;
                }
                return;
        }
    }
}
