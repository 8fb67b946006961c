// Stand-in for the media engine's base renderer: it holds the sample stream the engine hands it and reads samples from it.
package engine;

import input.MetadataBuffer;

import shared.FormatSlot;

import source.PeriodId;

public abstract class RendererBase {
    /** The engine's source of samples for one track. */
    public interface SampleStream {
        /** Fills the slot (-5, format read) or the buffer (-4, buffer read), or returns -3 when nothing is ready. */
        int readData(FormatSlot formatHolder, MetadataBuffer buffer, int flags);
    }

    public final int trackType;
    public final FormatSlot formatHolder = new FormatSlot();
    /** Renderer time of the last enable or seek; samples before it are not rendered. */
    public long lastResetPositionUs;
    private SampleStream stream;
    private long streamOffsetUs;

    public RendererBase(int trackType) {
        this.trackType = trackType;
    }

    /** Packs the support levels into one capabilities value; each level sits in its own bits. */
    public static int createCapabilities(int formatSupport, int adaptiveSupport, int tunnelingSupport, int decoderSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | decoderSupport;
    }

    public abstract int supportsFormat(h0.o_2 format);

    public abstract String getName();

    public abstract boolean isEnded();

    public abstract boolean isReady();

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    protected void onStreamChanged(h0.o_2[] formats, long startPositionUs, long offsetUs, PeriodId mediaPeriodId) {
    }

    protected void onPositionReset(long positionUs, boolean joining) {
    }

    protected void onDisabled() {
    }

    /** Engine call: starts rendering the stream from positionUs (renderer time, offset included). */
    public final void enable(h0.o_2[] formats, SampleStream stream, long positionUs, boolean joining, long startPositionUs, long offsetUs, PeriodId mediaPeriodId) {
        replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId);
        resetPosition(positionUs, joining);
    }

    /** Engine call: the next stream starts playing at offsetUs in renderer time. */
    public final void replaceStream(h0.o_2[] formats, SampleStream stream, long startPositionUs, long offsetUs, PeriodId mediaPeriodId) {
        this.stream = stream;
        this.streamOffsetUs = offsetUs;
        onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
    }

    /** Engine call after a seek. */
    public final void resetPosition(long positionUs, boolean joining) {
        this.lastResetPositionUs = positionUs;
        onPositionReset(positionUs, joining);
    }

    /** Engine call: drops the stream. */
    public final void disable() {
        this.formatHolder.clear();
        this.stream = null;
        onDisabled();
    }

    /** Reads from the stream; a read sample's stream time is moved into renderer time by the stream offset. */
    protected final int readSource(FormatSlot formatHolder, MetadataBuffer buffer, int flags) {
        if (this.stream == null) {
            return -3;
        }
        int result = this.stream.readData(formatHolder, buffer, flags);
        if (result == -4 && !buffer.isEndOfStream()) {
            buffer.timeUs += this.streamOffsetUs;
        }
        return result;
    }
}
