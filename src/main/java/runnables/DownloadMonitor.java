/*
 * Watches the self-update download on its own thread. Mode 25 polls DownloadManager every 500 ms
 * for the id that downloadAndInstall enqueued (activity.downloadId, read once at the start) and
 * sends each new percentage as downloadProgress on the activity's channel from the UI thread. It
 * ends when the download has succeeded or failed, or its row is gone; the final steps (install or
 * -99) belong to UpdateReceiver.
 */
package runnables;

import android.app.DownloadManager;
import android.database.Cursor;

import bridge.ChannelResult;

import com.evmeno.hopv3.MainActivity;

public final class DownloadMonitor implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final DownloadManager downloadManager;

    public DownloadMonitor(int mode, MainActivity activity, DownloadManager downloadManager) {
        this.mode = mode;
        this.activity = activity;
        this.downloadManager = downloadManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 25:
                monitorDownload();
                return;
            default:
                return;
        }
    }

    private void monitorDownload() {
        long id = activity.downloadId;
        // -1 stands for "nothing sent yet", so the first known percentage always goes out.
        int lastPercent = -1;
        while (true) {
            int status;
            long soFar;
            long total;
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            try {
                // A removed download has no row any more: nothing left to watch.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                soFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The total stays -1 until the server has told the size; no percentage before that.
            if (total > 0) {
                int percent = (int) Math.min(100L, Math.max(0L, soFar * 100L / total));
                if (percent != lastPercent) {
                    lastPercent = percent;
                    activity.runOnUiThread(() -> {
                        ChannelResult channel = activity.eventChannel;
                        if (channel != null) {
                            channel.send("downloadProgress", percent, null);
                        }
                    });
                }
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                return;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
