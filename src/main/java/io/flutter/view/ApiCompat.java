/*
 * The app's API-level helpers: receiver registration with the export flag API 33 asks for,
 * starting a foreground service, and the notification channel (with a builder on it) that
 * CastKeepAliveService posts its ongoing notification to.
 */
package io.flutter.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ApiCompat {
    public static final String CHANNEL_ID = "hop_cast";
    /** Built once by createChannel() and handed out by getChannel(). */
    public static NotificationChannel channel;

    /**
     * Broadcasts that only this app sends (actions in its own namespace, such as the
     * PackageInstaller status PendingIntent the app itself created) stay unexported, so no other
     * app can fake them; anything else, such as DOWNLOAD_COMPLETE from the download provider,
     * comes from another process and needs RECEIVER_EXPORTED.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        String own = context.getPackageName() + ".";
        boolean onlyOwn = filter.countActions() > 0;
        for (int n = 0; n < filter.countActions(); n++) {
            if (!filter.getAction(n).startsWith(own)) {
                onlyOwn = false;
            }
        }
        context.registerReceiver(receiver, filter, onlyOwn ? Context.RECEIVER_NOT_EXPORTED : Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /** Builds the cast channel the first time; a low importance keeps the ongoing notice quiet. */
    public static void createChannel() {
        if (channel == null) {
            NotificationChannel created = new NotificationChannel(CHANNEL_ID, "Casting", NotificationManager.IMPORTANCE_LOW);
            created.setDescription("Holder forbindelsen, mens der castes til TV");
            created.setShowBadge(false);
            channel = created;
        }
    }

    public static NotificationChannel getChannel() {
        createChannel();
        return channel;
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
