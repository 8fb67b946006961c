/*
 * Handles incoming method calls for one of several channels, chosen by kind: keep-alive service
 * and Wi-Fi multicast lock control, live TV preview and full-screen playback, display refresh-rate
 * matching, VOD playback, and app update download or install. Each branch dispatches on the method
 * name in call.l, reads values with call.D by key, and answers through result; names it does not
 * recognise reach result.b(). Live and VOD playback pass their data to the player activities
 * through static fields, then launch them with startActivityForResult and keep result in a pending
 * field on MainActivity instead of answering at once.
 */
package app.hop.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import runnables.DownloadMonitor;

/**
 * All branches act on the same MainActivity and read or write its fields multicastLock,
 * pendingIndexCallback, pendingPlaybackCallback and downloadId.
 */
public final class MainMethodCallHandler implements s4.n_2 {
    /**
     * Fixed at construction: 0, 1, 2 and 4 select their own method sets, and every other value, 3
     * included, selects the update and install set.
     */
    public final int kind;
    public final com.evmeno.hopv3.MainActivity activity;

    public MainMethodCallHandler(com.evmeno.hopv3.MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void w(r4.i_2 call, r4.j_2 result) {
        switch (this.kind) {
            case 0:
                // getClass() on a null call throws NullPointerException before any other work.
                call.getClass();
                com.evmeno.hopv3.MainActivity mainActivity = this.activity;
                // Built for every call in this branch but used only by start and stop, which both
                // target CastKeepAliveService.
                android.content.Intent intent = new android.content.Intent(mainActivity, com.evmeno.hopv3.CastKeepAliveService.class);
                String method = call.l;
                // Switch on the hash first, then equals in each case, because different strings
                // can share a hash; a hash match with another name breaks out to result.b().
                switch (method.hashCode()) {
                    case 1543084195:
                        if (method.equals("mcastOff")) {
                            try {
                                // Exceptions from release are swallowed, so mcastOff passes TRUE
                                // to result.d even when no lock was ever created or the release
                                // fails.
                                android.net.wifi.WifiManager.MulticastLock multicastLock = mainActivity.multicastLock;
                                if (multicastLock != null) {
                                    multicastLock.release();
                                }
                            } catch (Exception ignored) {
                            }
                            result.d(Boolean.TRUE);
                            return;
                        }
                        break;
                    case 881060907:
                        if (method.equals("mcastOn")) {
                            try {
                                // The lock is created once and reused on later mcastOn calls.
                                if (mainActivity.multicastLock == null) {
                                    java.lang.Object systemService = mainActivity.getApplicationContext().getSystemService("wifi");
                                    systemService.getClass();
                                    android.net.wifi.WifiManager.MulticastLock createMulticastLock = ((android.net.wifi.WifiManager) systemService).createMulticastLock("hop:castscan");
                                    // Without reference counting, repeated mcastOn acquires are
                                    // undone by a single release in mcastOff.
                                    createMulticastLock.setReferenceCounted(false);
                                    mainActivity.multicastLock = createMulticastLock;
                                }
                                android.net.wifi.WifiManager.MulticastLock multicastLock2 = mainActivity.multicastLock;
                                if (multicastLock2 != null) {
                                    multicastLock2.acquire();
                                }
                                result.d(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                // Any exception here, from lookup, creation or acquire, gives
                                // FALSE through result.d rather than an error.
                                result.d(Boolean.FALSE);
                                return;
                            }
                        }
                        break;
                    case 3540994:
                        if (method.equals("stop")) {
                            mainActivity.stopService(intent);
                            result.d(Boolean.TRUE);
                            return;
                        }
                        break;
                    case 109757538:
                        if (method.equals("start")) {
                            // On API 33 and above the notification permission is requested with
                            // code 4712, but the service start below does not wait for the answer.
                            if (android.os.Build.VERSION.SDK_INT >= 33 && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                                mainActivity.requestPermissions(new java.lang.String[]{"android.permission.POST_NOTIFICATIONS"}, 4712);
                            }
                            try {
                                // API 26 and above go through startForegroundService; older
                                // versions use plain startService.
                                if (android.os.Build.VERSION.SDK_INT >= 26) {
                                    io.flutter.view.ApiCompat.startForegroundService(mainActivity, intent);
                                } else {
                                    mainActivity.startService(intent);
                                }
                                result.d(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                // A failed start is reported through result.a with code fg and the
                                // exception text.
                                result.a("fg", e.toString(), null);
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Reached by any method name without a matching branch above.
                result.b();
                return;
            case 1:
                call.getClass();
                com.evmeno.hopv3.MainActivity mainActivity2 = this.activity;
                String method2 = call.l;
                // preview plays one channel in the background: settings from the call are applied,
                // the ch map is turned into a LiveChannel, and PlaybackManager.start runs when it
                // has at least one URL.
                if (method2.equals("preview")) {
                    try {
                        mainActivity2.getClass();
                        com.evmeno.hopv3.MainActivity.applySettings(call);
                        Map map3 = (Map) call.D("ch");
                        if (map3 == null) {
                            map3 = e5.q_2.k;
                        }
                        java.lang.Object idValue = map3.get("id");
                        // Each field is converted with String.valueOf after a null check, so an
                        // absent key becomes "" and a number such as 5 becomes "5".
                        java.lang.String id = java.lang.String.valueOf(idValue == null ? "" : idValue);
                        java.lang.Object nameValue = map3.get("name");
                        java.lang.String name = java.lang.String.valueOf(nameValue == null ? "" : nameValue);
                        java.lang.Object numValue = map3.get("num");
                        java.lang.String num = java.lang.String.valueOf(numValue == null ? "" : numValue);
                        java.lang.Object logoValue = map3.get("logo");
                        java.lang.String logo = java.lang.String.valueOf(logoValue != null ? logoValue : "");
                        java.lang.Object urlsValue = map3.get("urls");
                        // urls is used only if it is a List; any other type falls back as if the
                        // key were missing.
                        java.lang.Iterable list = urlsValue instanceof java.util.List ? (java.util.List) urlsValue : null;
                        if (list == null) {
                            list = e5.p_2.k;
                        }
                        java.util.ArrayList arrayList = new java.util.ArrayList(e5.j_2.d0(list));
                        java.util.Iterator it = list.iterator();
                        while (it.hasNext()) {
                            arrayList.add(java.lang.String.valueOf(it.next()));
                        }
                        java.util.ArrayList arrayList2 = new java.util.ArrayList();
                        java.util.Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            java.lang.Object next = it2.next();
                            if (((java.lang.String) next).length() > 0) {
                                arrayList2.add(next);
                            }
                        }
                        LiveChannel liveChannel = new LiveChannel(id, name, num, logo, arrayList2);
                        // With no usable URL nothing is played, yet the reply below is still TRUE.
                        if (!arrayList2.isEmpty()) {
                            PlaybackManager.start(mainActivity2, liveChannel);
                        }
                        result.d(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        // Any exception, such as a ClassCastException when ch is not a map, is
                        // reported with code nlive.
                        result.a("nlive", e.toString(), null);
                        return;
                    }
                }
                if (method2.equals("stop")) {
                    PlaybackManager.stop();
                    result.d(Boolean.TRUE);
                    return;
                }
                if (method2.equals("play")) {
                    try {
                        // The channels list is read as maps; an element of another type throws
                        // ClassCastException inside the loop and is reported as nlive.
                        java.lang.Iterable channelMaps = (List) call.D("channels");
                        if (channelMaps == null) {
                            channelMaps = e5.p_2.k;
                        }
                        ArrayList channels = new ArrayList(e5.j_2.d0(channelMaps));
                        for (Map channelMap : (java.lang.Iterable<Map>) channelMaps) {
                            java.lang.Object idValue = channelMap.get("id");
                            // Same normalisation as preview: absent fields become "" before
                            // String.valueOf, and empty URL strings are removed.
                            if (idValue == null) {
                                idValue = "";
                            }
                            java.lang.String id = java.lang.String.valueOf(idValue);
                            java.lang.Object nameValue = channelMap.get("name");
                            if (nameValue == null) {
                                nameValue = "";
                            }
                            java.lang.String name = java.lang.String.valueOf(nameValue);
                            java.lang.Object numValue = channelMap.get("num");
                            if (numValue == null) {
                                numValue = "";
                            }
                            java.lang.String num = java.lang.String.valueOf(numValue);
                            java.lang.Object logoValue = channelMap.get("logo");
                            if (logoValue == null) {
                                logoValue = "";
                            }
                            java.lang.String logo = java.lang.String.valueOf(logoValue);
                            java.lang.Object urlsValue = channelMap.get("urls");
                            java.lang.Iterable urls = urlsValue instanceof List ? (List) urlsValue : null;
                            if (urls == null) {
                                urls = e5.p_2.k;
                            }
                            ArrayList urlStrings = new ArrayList(e5.j_2.d0(urls));
                            for (java.lang.Object url : urls) {
                                urlStrings.add(java.lang.String.valueOf(url));
                            }
                            ArrayList nonEmptyUrls = new ArrayList();
                            for (java.lang.Object url : urlStrings) {
                                if (((java.lang.String) url).length() > 0) {
                                    nonEmptyUrls.add(url);
                                }
                            }
                            channels.add(new LiveChannel(id, name, num, logo, nonEmptyUrls));
                        }
                        // Channels with no URL are dropped, so positions shift: if the second of
                        // three has none, the third channel ends up at position 1.
                        ArrayList playable = new ArrayList();
                        for (java.lang.Object channel : channels) {
                            if (!((LiveChannel) channel).urls.isEmpty()) {
                                playable.add(channel);
                            }
                        }
                        // The list and EPG base travel to HopLiveActivity in static fields,
                        // because the launching intent carries only the index.
                        com.evmeno.hopv3.HopLiveActivity.channels = playable;
                        java.lang.String epgBase = (String) call.D("epgBase");
                        com.evmeno.hopv3.HopLiveActivity.epgUrl = epgBase != null ? epgBase : "";
                        mainActivity2.getClass();
                        com.evmeno.hopv3.MainActivity.applySettings(call);
                        java.lang.Boolean afr = (Boolean) call.D("afr");
                        // An earlier play call still waiting gets result.d(null) before its slot
                        // is taken, so only the newest call stays pending.
                        r4.j_2 previousResult = mainActivity2.pendingIndexCallback;
                        if (previousResult != null) {
                            previousResult.d(null);
                        }
                        mainActivity2.pendingIndexCallback = result;
                        android.content.Intent intent2 = new android.content.Intent(mainActivity2, com.evmeno.hopv3.HopLiveActivity.class);
                        java.lang.Integer index = (Integer) call.D("index");
                        // A missing index starts at 0.
                        intent2.putExtra("index", index != null ? index.intValue() : 0);
                        // result is not answered here; it stays in pendingIndexCallback after the
                        // activity is launched with request code 7301.
                        mainActivity2.startActivityForResult(intent2, 7301);
                        return;
                    } catch (Exception e) {
                        result.a("nlive", e.toString(), null);
                        return;
                    }
                }
                result.b();
                return;
            case 2:
                call.getClass();
                com.evmeno.hopv3.MainActivity mainActivity3 = this.activity;
                String method3 = call.l;
                boolean equals = method3.equals("setFps");
                double noFps = 0.0d;
                // setFps passes the fps argument to matchRefreshRate and returns whatever it
                // gives; a missing fps becomes 0.0, the same value reset sends.
                if (equals) {
                    java.lang.Double fps = (Double) call.D("fps");
                    result.d(mainActivity3.matchRefreshRate(fps != null ? fps.doubleValue() : 0.0d));
                    return;
                }
                if (method3.equals("reset")) {
                    // reset always answers TRUE, ignoring what matchRefreshRate returns.
                    mainActivity3.matchRefreshRate(noFps);
                    result.d(Boolean.TRUE);
                    return;
                }
                result.b();
                return;
            case 4:
                call.getClass();
                com.evmeno.hopv3.MainActivity mainActivity5 = this.activity;
                String method5 = call.l;
                // VOD play copies url, title, start position, tmdb, audio and sub into
                // HopVodActivity's static fields, with "" or 0 for absent ones, then launches the
                // activity.
                if (method5.equals("play")) {
                    try {
                        mainActivity5.getClass();
                        com.evmeno.hopv3.MainActivity.applySettings(call);
                        java.lang.String streamUrl = (String) call.D("url");
                        com.evmeno.hopv3.HopVodActivity.streamUrl = streamUrl != null ? streamUrl : "";
                        java.lang.String title = (String) call.D("title");
                        com.evmeno.hopv3.HopVodActivity.title = title != null ? title : "";
                        java.lang.Number pos = (Number) call.D("pos");
                        // pos is read as any Number and converted with longValue, so an Integer
                        // 1500 or a Double 1500.7 both become 1500.
                        com.evmeno.hopv3.HopVodActivity.startPosition = pos != null ? pos.longValue() : 0L;
                        // tmdb is the subtitle status URL up to its id; requestDanishSubtitles
                        // appends &fps= and &dur= to it.
                        java.lang.String tmdb = (String) call.D("tmdb");
                        com.evmeno.hopv3.HopVodActivity.tmdbId = tmdb != null ? tmdb : "";
                        java.lang.String audio = (String) call.D("audio");
                        com.evmeno.hopv3.HopVodActivity.pendingTag = audio != null ? audio : "";
                        java.lang.String sub = (String) call.D("sub");
                        com.evmeno.hopv3.HopVodActivity.pendingLabel = sub != null ? sub : "";
                        // Both listeners capture eventChannel as it is now, kind 1 for progress
                        // and kind 0 for session events; if eventChannel is later replaced they
                        // keep the old one.
                        com.evmeno.hopv3.HopVodActivity.progressListener = new MainActivityCallback(mainActivity5, mainActivity5.eventChannel, 1);
                        com.evmeno.hopv3.HopVodActivity.sessionListener = new MainActivityCallback(mainActivity5, mainActivity5.eventChannel, 0);
                        // As in live play, a still-pending earlier result gets result.d(null)
                        // before the new one is stored; the launch uses request code 7302.
                        r4.j_2 previousResult = mainActivity5.pendingPlaybackCallback;
                        if (previousResult != null) {
                            previousResult.d(null);
                        }
                        mainActivity5.pendingPlaybackCallback = result;
                        android.content.Intent intent3 = new android.content.Intent(mainActivity5, com.evmeno.hopv3.HopVodActivity.class);
                        mainActivity5.startActivityForResult(intent3, 7302);
                        return;
                    } catch (Exception e) {
                        // Exceptions, such as a wrong argument type, are reported with code nvod.
                        result.a("nvod", e.toString(), null);
                        return;
                    }
                }
                result.b();
                return;
            // Reached for kind 3 and any other unlisted value: downloadAndInstall fetches an
            // update APK with DownloadManager, and installFile installs an APK already on disk.
            default:
                call.getClass();
                com.evmeno.hopv3.MainActivity mainActivity4 = this.activity;
                java.lang.String method4 = call.l;
                if (!method4.equals("downloadAndInstall")) {
                    if (method4.equals("installFile")) {
                        java.lang.String path = (String) call.D("path");
                        // A missing path gives NO_PATH; a path to no file gives NOT_FOUND, for
                        // example "File not found: /sdcard/a.apk".
                        if (path == null) {
                            result.a("NO_PATH", "Missing path", null);
                            return;
                        }
                        java.io.File file = new java.io.File(path);
                        if (file.exists()) {
                            // The reply goes out before installApk runs, so an exception from
                            // installApk comes after the caller has already been answered.
                            result.d(null);
                            mainActivity4.installApk(file);
                            return;
                        } else {
                            result.a("NOT_FOUND", "File not found: ".concat(path), null);
                            return;
                        }
                    }
                    result.b();
                    return;
                }
                java.lang.String url = (String) call.D("url");
                // A missing url gives NO_URL and nothing is enqueued.
                if (url == null) {
                    result.a("NO_URL", "Missing url", null);
                    return;
                }
                mainActivity4.getClass();
                java.lang.Object systemService2 = mainActivity4.getSystemService("download");
                systemService2.getClass();
                android.app.DownloadManager downloadManager = (android.app.DownloadManager) systemService2;
                // Any earlier hop-update.apk in the app's external files directory is deleted
                // first, since the new download targets the same name.
                new java.io.File(mainActivity4.getExternalFilesDir(null), "hop-update.apk").delete();
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse(url));
                request.setTitle("HOP Player opdatering");
                request.setDestinationInExternalFilesDir(mainActivity4.getApplicationContext(), null, "hop-update.apk");
                // 0 is DownloadManager.Request.VISIBILITY_VISIBLE: the notification shows while
                // the download runs.
                request.setNotificationVisibility(0);
                // The enqueue id is kept on the activity, and a DownloadMonitor thread is started
                // with the activity and the DownloadManager.
                mainActivity4.downloadId = downloadManager.enqueue(request);
                new java.lang.Thread(new DownloadMonitor(25, mainActivity4, downloadManager)).start();
                // The reply is sent right after enqueueing; download completion is not awaited
                // here.
                result.d(null);
                return;
        }
    }
}
