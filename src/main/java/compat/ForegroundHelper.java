/*
 * Enters the foreground from API 29 on, where startForeground takes a service type; the type must
 * be the one the manifest declares for CastKeepAliveService (mediaPlayback).
 */
package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    /** Same id as the pre-Q path in CastKeepAliveService, so both update one notification. */
    public static final int NOTIFICATION_ID = 4711;

    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
