/*
 * Handles two kinds of broadcast for the app's self-update, chosen by mode. In mode 0 it reacts
 * only to the download whose id equals activity.downloadId, reads that download's status from
 * DownloadManager and, on success, hands hop-update.apk to ApkInstallRunnable on the UI thread. In
 * mode 1 it reads the PackageInstaller status, starts the confirmation activity carried in the
 * intent, or shows the failure state through DownloadProgressTask.
 */
package app.hop.player;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.evmeno.hopv3.MainActivity;

import java.io.File;

/*
 * Event-hooks:
 * - download færdig (ACTION_DOWNLOAD_COMPLETE)
 * - install-status (package session commit)
 * - åbn downloadet APK via UI
 */
public final class UpdateReceiver extends android.content.BroadcastReceiver {
    /**
     * Fixed at construction, so each receiver instance handles one kind of broadcast.
     */
    public final int mode; // 0=download-complete, 1=install-status
    public final MainActivity activity;

    public UpdateReceiver(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(android.content.Context context, android.content.Intent intent) {
        if (mode == 0) {
            // Download-complete receiver
            long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Other downloads are ignored, and so is an intent without the extra (read as -1),
            // unless downloadId also holds that id.
            if (id != activity.downloadId) return;
            Object sys = context.getSystemService(Context.DOWNLOAD_SERVICE);
            android.app.DownloadManager dm = (android.app.DownloadManager) sys;
            Cursor cursor = dm.query(
                    new android.app.DownloadManager.Query().setFilterById(id)
            );
            // An empty cursor falls straight through to close without any UI change.
            if (cursor.moveToFirst()) {
                int statusIndex = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(statusIndex);
                boolean success = status == android.app.DownloadManager.STATUS_SUCCESSFUL;

                if (success) {
                    // The file is found again by name under getExternalFilesDir(null); it is not
                    // read from the cursor row.
                    File apkFile = new File(activity.getExternalFilesDir(null), "hop-update.apk");
                    activity.runOnUiThread(new ApkInstallRunnable(activity, apkFile, 1));
                } else {
                    // A finished download that did not succeed shows DownloadProgressTask state 2
                    // on the UI thread.
                    activity.runOnUiThread(new DownloadProgressTask(activity, 2));
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        } else {
            // Package-install receiver
            int status = intent.getIntExtra(android.content.pm.PackageInstaller.EXTRA_STATUS, -1);
            Log.i("INSTALL", "installStatus=" + status);
            switch (status) {
                case -1:
                    // Status -1: session er commited, stadig ventende.
                    // Brugeren skal bekræfte. PackageInstaller giver os
                    // intentet i EXTRA_INTENT.
                    Object extraIntent = intent.getParcelableExtra("android.intent.extra.INTENT");
                    android.content.Intent confirmIntent = (android.content.Intent) extraIntent;
                    // A missing confirmation intent is skipped without any log entry or UI change.
                    if (confirmIntent != null) {
                        confirmIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(confirmIntent);
                    }
                    break;
                case 0:
                    // Success status — APK er installeret
                    Log.i("INSTALL", "Install success");
                    break;
                default:
                    // Any status other than -1 and 0 logs an error and shows DownloadProgressTask
                    // state 3.
                    Log.e("INSTALL", "Install failed status=" + status);
                    activity.runOnUiThread(new DownloadProgressTask(activity, 3));
                    break;
            }
        }
    }
}
