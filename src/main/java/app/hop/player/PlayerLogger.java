/*
 * Writes playback diagnostics for one player under a tag: the time to the first ready, each later
 * buffering stall and its recovery time, load errors, the chosen decoders and bursts of dropped
 * frames. The o5 holders are passed in by the caller, so their k values are shared with it.
 * flags.k marks that the first ready has happened, timing.k holds when the current buffering
 * began, and bufferEvents.k counts stalls. Stall and recovery lines go through logThrottled with
 * lastLogTime and suppressedCount, while the start line and the other events use logAndReport.
 */
package app.hop.player;

import app.media.metrics.a_2;

import java.io.IOException;

public final class PlayerLogger implements p0.b_2 {
/* *  Player logger: logger start, buffer-hak, netfejl, afkodere og tabte billeder.
*/
	public final o0.c0_2 player;
	public final String tag;
	public final o5.m_2 flags;
	public final o5.o_2 bufferEvents;
	public final o5.p_2 timing;
	public final o5.o_2 suppressedCount;
	public final o5.n_2 throughput;
	public final o5.p_2 lastLogTime;
	public PlayerLogger(o5.p_2 timing, o5.m_2 flags, o5.o_2 bufferEvents, o0.c0_2 player, String tag, o5.n_2 throughput, o5.p_2 lastLogTime, o5.o_2 suppressedCount) {
		this.timing = timing;
		this.flags = flags;
		this.bufferEvents = bufferEvents;
		this.player = player;
		this.tag = tag;
		this.throughput = throughput;
		this.lastLogTime = lastLogTime;
		this.suppressedCount = suppressedCount;
	}

	/**
	 * State 2 stamps timing.k, state 3 reports the time since that stamp, and all other states are
	 * ignored.
	 */
	@Override public final void f(a_2 eventTime, int playbackState) {
		long now = System.currentTimeMillis();
		if (playbackState == 2) {
			timing.k = now;
			// Before the first ready only the timestamp is taken, so the initial load is not
			// counted as a stall.
			if ( flags.k) {
				bufferEvents.k = bufferEvents.k+1;
				PlayerUtils.logThrottled(lastLogTime, suppressedCount, tag, "BUFFER #" + bufferEvents.k + " pos=" + player.h() / 1000 + "s forråd=" + PlayerUtils.bufferedSeconds(player) + "s hentet=" + String.format(java.util.Locale.US, "%.1f", throughput.k) + "Mbit/s " + PlayerUtils.describeTrack(player));
				return;
			}
			return;
		} else if (playbackState != 3) return;
			if ( flags.k) {
				// timing.k of 0 means no buffering was timed, so a ready with no buffering before
				// it logs nothing.
				if (timing.k > 0)
						PlayerUtils.logThrottled(lastLogTime, suppressedCount, tag,
								"spiller igen efter " + (now - timing.k) + "ms"
								+ " forråd=" + PlayerUtils.bufferedSeconds(player) + "s hentet="
								+ String.format(java.util.Locale.US, "%.1f", throughput.k) + "Mbit/s");
			} else {
				flags.k = true;
				PlayerUtils.logAndReport(tag, "START efter " + (now - timing.k) + "ms "
                        + PlayerUtils.describeTrack(player)
                        + " buf=" + (PlayerUtils.bigBuffers ? "Stor" : "Normal") + " loft=" + (PlayerUtils.targetBufferBytes / 1048576) + "MB"
						+ " (heap " + Runtime.getRuntime().maxMemory() / 1048576 + "MB)");
			}
			// Cleared after every ready, so the next recovery line only follows a new buffering
			// event.
			timing.k = 0;
	}

	@Override public final void h(a_2 eventTime, e1.w_2 loadEventInfo, b1.g_2 mediaLoadData, IOException error) {
		// Logs every load error; the message is passed through v5.g_2.V with 100, and the current
		// buffer is added.
		PlayerUtils.logAndReport(tag, "netfejl (prøver igen) " + error.getClass().getSimpleName() + ": " + (error.getMessage() != null ? v5.g_2.V(error.getMessage(), 100) : null) + " forråd=" + PlayerUtils.bufferedSeconds(player) + "s");
	}

	@Override public final void j(a_2 eventTime, String videoCodecName) {
		PlayerUtils.logAndReport(tag, "video-afkoder: " + videoCodecName);
	}
	@Override public final void g(a_2 eventTime, String audioCodecName) {
		PlayerUtils.logAndReport(tag, "lyd-afkoder: " + audioCodecName);
	}
	@Override public final void i(a_2 eventTime, int droppedFrameCount, long forTimeMs) {
		// Reports of fewer than 10 dropped frames are not logged.
		if (droppedFrameCount >= 10)
			PlayerUtils.logAndReport(tag, "tabte " + droppedFrameCount + " billeder på " + forTimeMs + "ms (boksen kan ikke følge med?) " + PlayerUtils.describeTrack(player));
	}
}
