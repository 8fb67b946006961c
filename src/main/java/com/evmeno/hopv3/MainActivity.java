/*
 * Hosts the main screen and is the native end of method calls. applySettings copies call arguments
 * into PlayerUtils statics, matchRefreshRate picks a display mode for a frame rate, and installApk
 * hands a package file to the system installer. Requests that launch other activities park their
 * MethodResult in a pending field, and onActivityResult completes it once, chosen by request code.
 * onCreate registers two UpdateReceiver instances for download-complete and install-status
 * broadcasts and onDestroy unregisters them, so those two must stay paired.
 */
package com.evmeno.hopv3;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import base.BaseActivity;

import bridge.ChannelResult;

import io.flutter.view.ApiCompat;

import java.io.File;
import java.util.ArrayList;

import app.hop.player.DownloadProgressTask;
import app.hop.player.MainMethodCallHandler;
import app.hop.player.NativeVideoViewFactory;
import app.hop.player.PlaybackManager;
import app.hop.player.PlayerUtils;
import app.hop.player.UpdateReceiver;
import app.hop.player.VideoSizeForwarder;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public WifiManager.MulticastLock multicastLock;
    public ChannelResult eventChannel;
    public long downloadId = -1;
    /**
     * Completed and cleared in onActivityResult for request 7301; null when nothing is waiting.
     */
    public r4.j_2 pendingIndexCallback;
    /**
     * Completed for request 7302 with a pos/dur/ended map, and cleared before use, so a result is
     * delivered at most once.
     */
    public r4.j_2 pendingPlaybackCallback;
    public final UpdateReceiver downloadReceiver;
    public final UpdateReceiver installStatusReceiver;

    /**
     * The int argument sets each receiver's kind. The two instances are registered for different
     * broadcast actions in onCreate.
     */
    public MainActivity() {
        downloadReceiver = new UpdateReceiver(this, 0);
        installStatusReceiver = new UpdateReceiver(this, 1);
    }

    /**
     * Each setting is applied only when present, so a call may update any subset and leave the
     * rest as they were. For devId and diagUrl, a present key with a null value stores an empty
     * string; for bigBuf, a null value stores false.
     */
    public static void applySettings(r4.i_2 call) {
        if (call.hasArgument("devId")) {
            String str = (String) call.D("devId");
            if (str == null) {
                str = "";
            }
            PlayerUtils.userAgent = str;
        }
        if (call.hasArgument("diagUrl")) {
            String str = (String) call.D("diagUrl");
            if (str == null) {
                str = "";
            }
            PlayerUtils.diagUrl = str;
        }
        // Colour arguments use a null check rather than hasArgument, so an explicit null leaves
        // the stored value unchanged. Any Number is accepted and narrowed with intValue.
        Number accent = (Number) call.D("accent");
        if (accent != null) {
            PlayerUtils.accentColor = accent.intValue();
        }
        Number surface = (Number) call.D("surface");
        if (surface != null) {
            PlayerUtils.surfaceColor = surface.intValue();
        }
        Number card = (Number) call.D("card");
        if (card != null) {
            PlayerUtils.cardColor = card.intValue();
        }
        if (call.hasArgument("bigBuf")) {
            Boolean bigBuf = (Boolean) call.D("bigBuf");
            PlayerUtils.bigBuffers = bigBuf != null ? bigBuf.booleanValue() : false;
        }
    }

    /**
     * Returns the chosen mode's refresh rate, or 0 when there is no display, no current mode, or d
     * is not positive. A non-positive d resets the preferred mode id to 0, handing the choice back
     * to the system. Only modes with the current physical resolution are candidates, so matching a
     * frame rate never changes resolution.
     */
    public final double matchRefreshRate(double d) {
        Display display = getDisplay();
        if (display != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            if (d <= 0.0d) {
                if (attributes.preferredDisplayModeId != 0) {
                    attributes.preferredDisplayModeId = 0;
                    getWindow().setAttributes(attributes);
                }
            } else {
                Display.Mode currentMode = display.getMode();
                if (currentMode != null) {
                    Display.Mode[] supportedModes = display.getSupportedModes();
                    ArrayList<Display.Mode> arrayList = new ArrayList<>();
                    for (Display.Mode mode : supportedModes) {
                        if (mode.getPhysicalWidth() == currentMode.getPhysicalWidth() && mode.getPhysicalHeight() == currentMode.getPhysicalHeight()) {
                            arrayList.add(mode);
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        // Pick the mode whose refresh rate is closest to a multiple of the frame rate, higher rates winning near-ties
                        Display.Mode bestMode = currentMode;
                        double bestScore = Double.MAX_VALUE;
                        for (Display.Mode mode : arrayList) {
                            double rate = mode.getRefreshRate();
                            // Math.max keeps the multiple at least 1. For a 24 Hz mode and d = 60,
                            // round(0.4) = 0 would give a zero target, so 24 is compared against
                            // 60, and the deviation of 36 gets the mode skipped.
                            double deviation = Math.abs(rate - Math.max(1L, Math.round(rate / d)) * d);
                            // Modes more than 1.2 Hz from every multiple are skipped; if all are,
                            // bestMode stays the current mode.
                            if (!(deviation > 1.2d)) {
                                // Weighting deviation by 1000 makes it dominate, and subtracting
                                // the rate breaks ties. For d = 30, 60 Hz and 120 Hz both deviate
                                // 0 and score -60 and -120, so 120 Hz wins. For d = 25, 50 Hz
                                // scores -50, while 60 Hz (nearest multiple 50, deviation 10) is
                                // skipped.
                                double score = deviation * 1000.0d - rate;
                                if (score < bestScore) {
                                    bestMode = mode;
                                    bestScore = score;
                                }
                            }
                        }
                        // Window attributes are rewritten only when the chosen id differs,
                        // avoiding redundant setAttributes calls on repeated requests.
                        if (bestMode.getModeId() != attributes.preferredDisplayModeId) {
                            attributes.preferredDisplayModeId = bestMode.getModeId();
                            getWindow().setAttributes(attributes);
                        }
                        return bestMode.getRefreshRate();
                    }
                }
            }
        }
        return 0.0d;
    }

    public final void installApk(File file) {
        try {
            Log.i("INSTALL", "installApk ACTION_VIEW: " + file.getAbsolutePath() + " exists=" + file.exists() + " size=" + file.length());
            // The authority is the package name plus ".fileprovider" and must match this app's
            // FileProvider declaration. getUriForFile throws for files outside its configured
            // paths, which lands in the catch below.
            Uri d = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(d, "application/vnd.android.package-archive");
            // The read grant lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("INSTALL", "installApk failed: " + e.getMessage(), e);
            runOnUiThread(new DownloadProgressTask(this, 1));
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request 7301 answers with the "index" extra, or -1 when no intent came back or the extra
        // is missing.
        if (i == 7301) {
            r4.j_2 methodResult = this.pendingIndexCallback;
            this.pendingIndexCallback = null;
            if (methodResult != null) {
                methodResult.d(intent != null ? intent.getIntExtra("index", -1) : -1);
                return;
            }
            return;
        }
        if (i == 7302) {
            // The static listener is cleared on every 7302 result, even when no callback is
            // pending.
            HopVodActivity.progressListener = null;
            r4.j_2 methodResult2 = this.pendingPlaybackCallback;
            this.pendingPlaybackCallback = null;
            if (methodResult2 != null) {
                d5.b_2[] entries = new d5.b_2[3];
                // Missing data falls back to pos -1, dur 0 and ended false, both for an absent
                // intent and for absent extras.
                entries[0] = new d5.b_2("pos", intent != null ? Long.valueOf(intent.getLongExtra("pos", -1)) : Long.valueOf(-1));
                entries[1] = new d5.b_2("dur", intent != null ? Long.valueOf(intent.getLongExtra("dur", 0)) : Long.valueOf(0));
                entries[2] = new d5.b_2("ended", intent != null ? Boolean.valueOf(intent.getBooleanExtra("ended", false)) : Boolean.valueOf(false));
                methodResult2.d(e5.s_2.M(entries));
            }
        }
    }

    /**
     * Runs once from super.onCreate: one handler per channel (kind 3 is the handler's default
     * branch), the event channel to Dart kept in eventChannel, the native video view type, and video
     * sizes forwarded to Dart.
     */
    @Override
    public final void configureFlutterEngine(BaseActivity.Engine engine) {
        engine.setMethodCallHandler("hop/cast", new MainMethodCallHandler(this, 0));
        engine.setMethodCallHandler("hop/live", new MainMethodCallHandler(this, 1));
        engine.setMethodCallHandler("hop/display", new MainMethodCallHandler(this, 2));
        engine.setMethodCallHandler("hop/update", new MainMethodCallHandler(this, 3));
        engine.setMethodCallHandler("hop/vod", new MainMethodCallHandler(this, 4));
        this.eventChannel = new ChannelResult("hop/events");
        engine.registerViewFactory("hop/native-video", new NativeVideoViewFactory(s4.m_2.INSTANCE));
        PlaybackManager.listeners.add(new VideoSizeForwarder(this, this.eventChannel));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Turns off persistent connections for java.net HTTP connections in this process; it is
        // set before anything else in onCreate runs.
        System.setProperty("http.keepAlive", "false");
        super.onCreate(bundle);
        // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display on while this window is visible.
        getWindow().addFlags(128);
        UpdateReceiver updateReceiver = this.downloadReceiver;
        UpdateReceiver updateReceiver2 = this.installStatusReceiver;
        // On API 33 and newer, registration goes through ApiCompat instead of registerReceiver; the
        // early return keeps the two paths exclusive.
        if (Build.VERSION.SDK_INT >= 33) {
            ApiCompat.registerReceiver(this, updateReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            ApiCompat.registerReceiver(this, updateReceiver2, new IntentFilter("com.evmeno.hopv3.INSTALL_STATUS"));
            return;
        }
        registerReceiver(updateReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        registerReceiver(updateReceiver2, new IntentFilter("com.evmeno.hopv3.INSTALL_STATUS"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each unregister is wrapped separately: unregistering a receiver that is not registered
        // throws IllegalArgumentException, and one failure must not skip the other.
        try {
            unregisterReceiver(this.downloadReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(this.installStatusReceiver);
        } catch (Exception ignored) {
        }
    }
}
