/*
 * A task that reposts itself every 5 s, turning the growth of PlayerUtils.bytesTransferred into
 * Mbit/s and, once flags.k is set, logging the rate at most every 20 s. Its state lives in the
 * shared holders: timeState.k and lastBytes.k hold the previous sample, and bitrate.k holds the
 * latest rate.
 */
package app.hop.player;

import android.os.Handler;

/* Stats poller — måler download-hastigheden hvert 5. sekund
 * og logger den hvert 20. sekund, når afspilningen er startet.
 */
public final class StatsPoller implements Runnable {
	public final Handler handler;
	public final o0.c0_2 player;
	public final o5.m_2 flags;
	public final o5.p_2 timeState;
	public final o5.n_2 bitrate;
	public final o5.p_2 lastBytes;
	public final o5.p_2 lastLogTime;
	public final String tag;
	public StatsPoller(o0.c0_2 player, o5.m_2 flags, o5.p_2 timeState, o5.n_2 bitrate, o5.p_2 lastBytes, o5.p_2 lastLogTime, String tag, Handler handler) {
		this.player = player;
		this.flags = flags;
		this.timeState = timeState;
		this.bitrate = bitrate;
		this.lastBytes = lastBytes;
		this.lastLogTime = lastLogTime;
		this.tag = tag;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Returning here without reposting ends the loop for good; this happens only when o()
		// returns 1 after flags.k is set.
		if (player.o() == 1 && flags.k) {
			return;
		}
		long nowMs = System.currentTimeMillis();
		long totalBytes = PlayerUtils.bytesTransferred.get();
		long lastSampleMs = timeState.k;
		// If the clock has not moved on, the previous rate is kept, which avoids dividing by zero.
		if (nowMs > lastSampleMs) {
			double dt = (nowMs - lastSampleMs) / 1000.0;
			// Example: 5,000,000 more bytes over 5.0 s gives 5,000,000 × 8 / 5 / 1,000,000 = 8.0
			// Mbit/s.
			bitrate.k = (totalBytes - lastBytes.k) * 8.0 / dt / 1_000_000.0;
		}
		lastBytes.k = totalBytes;
		timeState.k = nowMs;
		if (flags.k) {
			// Rates are still measured on every run; only the log line is limited to one per
			// 20,000 ms.
			if (nowMs - lastLogTime.k > 20_000) {
				lastLogTime.k = nowMs;
				String mbps = String.format(java.util.Locale.US, "%.1f", bitrate.k);
				PlayerUtils.logAndReport(tag, "hentet " + mbps + " Mbit/s  forråd=" + PlayerUtils.bufferedSeconds(player) + "s pos=" + player.h() / 1000 + "s");
			}
		}
		// Reposting on the same handler keeps one sample every 5000 ms until the stop condition
		// above is met.
		handler.postDelayed(this, 5000);
	}
}
