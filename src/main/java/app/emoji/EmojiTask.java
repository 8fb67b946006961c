/*
 * The mode picks the job. Mode 0 initializes the ChannelPlayer singleton inside a trace section,
 * mode 1 does nothing, and any other mode is a one-second playback watchdog over PlaybackManager's
 * static state. The watchdog compares the frame position with the last one seen. If it has stalled
 * beyond a buffer-dependent limit, or buffering lasts over 12 s, it logs, resets its tracking
 * fields and calls scheduleReconnect. It reposts itself every 1000 ms until it triggers a
 * reconnect or finds no player.
 */
package app.emoji;

import android.os.Trace;

import compat.TaskOwner;

import flags.TraceFlags;

import app.hop.player.LiveChannel;
import app.hop.player.PlaybackManager;
import app.hop.player.PlayerUtils;

public final class EmojiTask implements Runnable {
    public final int mode;

    // Always creates the task variant that does nothing when run
    public EmojiTask(TaskOwner taskOwner, int i) {
        this.mode = 1;
    }

    private final void noOp() {}

    @Override
    public final void run() {
        int mode = this.mode;
        if (mode == 0) {
            try {
                int flag = TraceFlags.flag;
                // The section is ended on both the throwing path and the normal path, so begin and
                // end calls stay balanced.
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                // Init is skipped when no ChannelPlayer instance exists yet.
                if (ChannelPlayer.instance != null) {
                    ChannelPlayer.getInstance().init();
                }
            } catch (Throwable th) {
                int flag = TraceFlags.flag;
                Trace.endSection();
                throw th;
            }
            Trace.endSection();
        } else if (mode == 1) {
        } else {
            // Watchdog: restarts the channel when the picture freezes or buffering hangs
            o0.c0_2 player = PlaybackManager.player;
            if (player != null) {
                long now = System.currentTimeMillis();
                // Tracking runs only while the player is active and in neither state 1 nor state
                // 4; otherwise the baseline is reset, so resuming starts a fresh measurement.
                if (player.n() && player.o() != 1 && player.o() != 4) {
                    long pos = player.h();
                    // A moving position refreshes the baseline: lastPosition keeps the position
                    // and lastPositionTime the wall-clock time it was seen.
                    if (pos != PlaybackManager.lastPosition) {
                        PlaybackManager.lastPosition = pos;
                        PlaybackManager.lastPositionTime = now;
                    } else if (PlaybackManager.lastPositionTime > 0) {
                        long buffAhead = player.c() - pos;
                        long threshold;
                        // A small buffer gets the long limit: at most 6000 ms ahead (10000 with
                        // bigBuffers) outside state 3, or at most 2000 ms in state 3. For example,
                        // 1500 ms ahead waits 12000 ms, or 15000 with bigBuffers. Anything else gets
                        // 6000; for example, state 3 with 5000 ms ahead exceeds 2000 and gets
                        // 6000.
                        if (buffAhead <= 2000 + (PlayerUtils.bigBuffers ? 8000 : 4000) && (player.o() != 3 || buffAhead <= 2000)) {
                            threshold = PlayerUtils.bigBuffers ? 15000 : 12000;
                        } else {
                            threshold = 6000;
                        }
                        long stuck = now - PlaybackManager.lastPositionTime;
                        // Returning without reposting ends this watchdog loop, and the reset
                        // fields make any later run start from scratch.
                        if (stuck > threshold) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("billedet st\u00e5r stille ");
                            sb.append(stuck / 1000);
                            sb.append("s (forr\u00e5d=");
                            sb.append(buffAhead / 1000);
                            sb.append("s, ");
                            LiveChannel liveChannel = PlaybackManager.channel;
                            sb.append(liveChannel != null ? liveChannel.name : null);
                            sb.append(") \u2192 genstarter kanalen");
                            PlaybackManager.log(sb.toString());
                            PlaybackManager.lastPosition = -1;
                            PlaybackManager.lastPositionTime = 0;
                            PlaybackManager.bufferingSince = 0;
                            PlaybackManager.scheduleReconnect(false);
                            return;
                        }
                    }
                } else {
                    PlaybackManager.lastPosition = -1;
                    PlaybackManager.lastPositionTime = 0;
                }
                // Separately, state 2 lasting over 12000 ms since bufferingSince forces a reconnect;
                // a bufferingSince of 0 disables this check.
                if (player.o() == 2 && PlaybackManager.bufferingSince > 0 && System.currentTimeMillis() - PlaybackManager.bufferingSince > 12000) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("h\u00e6nger 12 s i buffer (");
                    LiveChannel liveChannel2 = PlaybackManager.channel;
                    sb2.append(liveChannel2 != null ? liveChannel2.name : null);
                    sb2.append(") \u2192 genforbind");
                    PlaybackManager.log(sb2.toString());
                    PlaybackManager.bufferingSince = 0;
                    PlaybackManager.scheduleReconnect(false);
                    return;
                } else if (PlaybackManager.startTime > 0 && System.currentTimeMillis() - PlaybackManager.startTime > 8000) {
                    PlaybackManager.retryCount = 0;
                    PlaybackManager.errorCount = 0;
                    PlaybackManager.startTime = 0;
                }
                // When player is null nothing is reposted, so the loop stops.
                PlaybackManager.mainHandler.postDelayed(this, 1000);
            }
        }
    }

    public EmojiTask(int i) {
        this.mode = i;
    }
}
