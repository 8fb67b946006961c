/*
 * Robolectric tests cover the app-update path and the cast keep-alive. Update downloads go through
 * the shadowed DownloadManager: the test sets size, progress and status on the shadow row, then
 * sends ACTION_DOWNLOAD_COMPLETE broadcasts and checks the progress events and the installer
 * intent. installFile and the INSTALL_STATUS broadcasts are checked the same way, through the
 * started activities and the last event value. Download progress and completion are handled off
 * the test thread, so await polls with a 20-second deadline while advancing the main looper. The
 * cast test builds CastKeepAliveService from the intent the activity started and checks its
 * notification and its wake, Wi-Fi and multicast locks.
 */
package com.evmeno.hopv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.net.wifi.WifiManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndCastTest {

    /**
     * Each pass advances the main looper by 50 ms of looper time and then sleeps 10 ms of real
     * time so that background threads can run. After about 20,000 ms of wall-clock time it fails
     * with AssertionError("timed out").
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Only the payload of the newest event is returned, not its name. The result is null when
     * nothing has been sent yet.
     */
    static Object lastEvent(MainActivity main) {
        return main.eventChannel.sent.isEmpty() ? null : main.eventChannel.sent.get(main.eventChannel.sent.size() - 1).getValue();
    }

    @Test
    public void updateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));

        assertEquals("success", main.call("hop/update", "downloadAndInstall", Map.of("url", "http://127.0.0.1/hop.apk")).kind);
        // downloadId is read right after the call, and it is the id under which the shadow
        // DownloadManager stored the request.
        long id = main.downloadId;
        ShadowDownloadManager.ShadowRequest row = shadowOf(downloads.getRequest(id));
        assertEquals("hop-update.apk", row.getDestination().getLastPathSegment());
        row.setTotalSize(2000);
        row.setBytesSoFar(500);
        // With 500 of 2000 bytes done, the monitor should report 500 * 100 / 2000 = 25. The
        // comparison uses Integer.valueOf(25), so a Long 25 would not match.
        await(() -> Integer.valueOf(25).equals(lastEvent(main)));

        File apk = new File(main.getExternalFilesDir(null), "hop-update.apk");
        // The file is written where the download's destination points, so the install step finds
        // an APK of 2000 bytes.
        Files.write(apk.toPath(), new byte[2000]);
        row.setBytesSoFar(2000);
        row.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Another download's completion (or one without an id) is not ours.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The installer is started asynchronously after the matching broadcast, so the test polls
        // for it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The URI's authority is the app's file provider, and updates is the provider root name
        // that contains the external files dir.
        assertEquals("content://com.evmeno.hopv3.fileprovider/updates/hop-update.apk", installer.getData().toString());
        // The type comes from the provider's getType, which maps the .apk extension through
        // MimeTypeMap.
        assertEquals("application/vnd.android.package-archive", main.getContentResolver().getType(installer.getData()));
        // Without the read grant, the installer could not open the content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(100, lastEvent(main));

        // A failed download ends in -99.
        main.call("hop/update", "downloadAndInstall", Map.of("url", "http://127.0.0.1/hop.apk"));
        shadowOf(downloads.getRequest(main.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, main.downloadId));
        // (The first download's monitor may still post its 100 after this.)
        await(() -> main.eventChannel.sent.stream().anyMatch(e -> Integer.valueOf(-99).equals(e.getValue())));
    }

    @Test
    public void installFileAndInstallStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File apk = new File(main.getExternalFilesDir(null), "local.apk");
        Files.write(apk.toPath(), new byte[10]);
        assertEquals("success", main.call("hop/update", "installFile", Map.of("path", apk.getPath())).kind);
        assertEquals("content://com.evmeno.hopv3.fileprovider/updates/local.apk", shadowOf(main).getNextStartedActivity().getData().toString());
        // A path that does not exist answers NOT_FOUND, and a missing path key answers NO_PATH.
        // Both are error codes, not thrown exceptions.
        assertEquals("NOT_FOUND", main.call("hop/update", "installFile", Map.of("path", apk.getPath() + ".gone")).code);
        assertEquals("NO_PATH", main.call("hop/update", "installFile", Map.of()).code);
        // A file outside the provider's paths cannot be shared: -99 instead of the installer.
        File privateApk = new File(main.getFilesDir(), "private.apk");
        Files.write(privateApk.toPath(), new byte[10]);
        main.call("hop/update", "installFile", Map.of("path", privateApk.getPath()));
        // The -99 event is posted to the main looper, so it appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(-99, lastEvent(main));

        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // STATUS_PENDING_USER_ACTION carries the system's confirm intent in EXTRA_INTENT. The
        // activity must start it with FLAG_ACTIVITY_NEW_TASK, as asserted below.
        main.sendBroadcast(new Intent("com.evmeno.hopv3.INSTALL_STATUS")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The event list is cleared so that lastEvent can only see what the failure broadcast
        // sends.
        main.eventChannel.sent.clear();
        main.sendBroadcast(new Intent("com.evmeno.hopv3.INSTALL_STATUS").putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-99, lastEvent(main));
    }

    @Test
    public void castKeepAliveHoldsLocksWhileRunning() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(true, main.call("hop/cast", "start", null).value);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(CastKeepAliveService.class.getName(), started.getComponent().getClassName());
        // The system runs the service the intent names.
        ServiceController<CastKeepAliveService> controller = Robolectric.buildService(CastKeepAliveService.class, started).create().startCommand(0, 1);
        CastKeepAliveService service = controller.get();
        assertEquals(4711, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, service.getForegroundServiceType());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Caster til TV", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel(notification.getChannelId()).getImportance());
        // The locks are captured now so they can still be checked after the service is destroyed.
        PowerManager.WakeLock wakeLock = service.wakeLock;
        WifiManager.WifiLock wifiLock = service.wifiLock;
        assertTrue(wakeLock.isHeld() && wifiLock.isHeld());

        assertEquals(true, main.call("hop/cast", "stop", null).value);
        assertEquals(CastKeepAliveService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // Stopping is only recorded, so destroy is run by hand. That runs the service's teardown,
        // after which neither lock may be held.
        controller.destroy();
        assertFalse(wakeLock.isHeld() || wifiLock.isHeld());

        // The multicast lock belongs to the activity, not to the service, so it is toggled
        // directly by mcastOn and mcastOff.
        assertEquals(true, main.call("hop/cast", "mcastOn", null).value);
        assertTrue(main.multicastLock.isHeld());
        assertEquals(true, main.call("hop/cast", "mcastOff", null).value);
        assertFalse(main.multicastLock.isHeld());
    }
}
