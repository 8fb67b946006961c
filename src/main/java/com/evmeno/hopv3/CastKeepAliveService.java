/*
 * Runs as a foreground service while casting and holds a partial wake lock and a high-performance
 * Wi-Fi lock, so the CPU and network stay up with the screen off. Every start command rebuilds the
 * ongoing notification and enters the foreground again. Each lock is created only while its field
 * is null, so repeated starts never stack locks. onDestroy releases both locks and clears the
 * fields. Apart from that, only the wake lock's timeout frees anything.
 */
package com.evmeno.hopv3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import io.flutter.view.ApiCompat;

import compat.ForegroundHelper;

public final class CastKeepAliveService extends Service {
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Each release has its own try, so a failure on one still lets the other lock go.
        try { if (wakeLock != null) wakeLock.release(); } catch (Exception ignored) {}
        try { if (wifiLock != null) wifiLock.release(); } catch (Exception ignored) {}
        wakeLock = null;
        wifiLock = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.createChannel();
            nm.createNotificationChannel(ApiCompat.getChannel());
        }
        Intent nIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is mandatory for PendingIntents from API 31. Tapping the notification
        // reopens MainActivity and reuses it if it is already on top.
        PendingIntent pi = PendingIntent.getActivity(this, 0, nIntent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? ApiCompat.newBuilder(this)
                : new Notification.Builder(this);
        Notification notification = b
                .setContentTitle("HOP Player")
                .setContentText("Caster til TV")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setOngoing(true)
                .setContentIntent(pi)
                .build();
        // A failure to enter the foreground is only logged; the locks below are still taken.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundHelper.startForegroundCompat(this, notification);
            } else {
                // Later calls with the same id update the same notification.
                startForeground(ForegroundHelper.NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            Log.e("HOPCAST", "startForeground fejl: " + e);
        }
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hop:cast");
            // Reference counting is off, so the single release in onDestroy frees the lock however
            // often it was acquired.
            wakeLock.setReferenceCounted(false);
            // The lock times out after 6 × 60 × 60 × 1000 = 21,600,000 ms, six hours, even if
            // onDestroy never runs.
            wakeLock.acquire(6 * 60 * 60 * 1000L);
        }
        if (wifiLock == null) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "hop:cast");
            wifiLock.setReferenceCounted(false);
            wifiLock.acquire();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another explicit start.
        return START_NOT_STICKY;
    }
}
