/*
 * Turns metadata samples read from the stream into decoded metadata batches and hands each batch
 * to the player once playback reaches its time. render reads one buffer when nothing is pending,
 * decodes it with the decoder made for the current format, flattens nested wrapped entries through
 * decodeMetadata, and holds the result in pendingMetadata. A due batch is passed to
 * dispatchMetadata, either directly or through outputHandler and handleMessage. streamOffsetUs,
 * set in onStreamChanged, turns stream times into presentation times, so a stream must be set
 * before any buffer is decoded.
 */
package app.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import decode.ReaderUtils;

import engine.ComponentListener;
import engine.RendererBase;

import errors.Errors;

import input.MetadataBuffer;

import java.util.ArrayList;

import media.MediaInfo;
import media.MediaInfoBuilder;
import media.MetadataItem;
import media.MetadataList;

import shared.EventTask;
import shared.FormatSlot;

import source.PeriodId;

import util.EventQueue;
import util.Platform;
import util.StateChecks;

public final class MetadataRenderer extends RendererBase implements Handler.Callback {
    public final DecoderFactory decoderFactory;
    public final MetadataBuffer buffer;
    /**
     * Copied from the last format read and stamped onto every buffer before it is decoded.
     */
    public long subsampleOffsetUs;
    /**
     * At most one decoded batch waits here, and no new buffer is read while it is set.
     */
    public MetadataList pendingMetadata;
    public final Handler outputHandler;
    public final ComponentListener output;
    public ReaderUtils decoder;
    public boolean inputEnded;
    public boolean outputEnded;
    /**
     * The value -9223372036854775807L is the sentinel the code treats as no offset;
     * toPresentationTimeUs rejects it.
     */
    public long streamOffsetUs;

    public MetadataRenderer(ComponentListener output, Looper looper) {
        super(5);
        this.output = output;
        // Without a looper this stays null, and render then dispatches on the calling thread.
        this.outputHandler = looper == null ? null : new Handler(looper, this);
        this.decoderFactory = DecoderFactory.DEFAULT;
        this.buffer = new MetadataBuffer();
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final int supportsFormat(h0.o_2 format) {
        // Formats the factory accepts get a non-zero level, which differs by whether cryptoType is
        // zero; any other format gets all zeros.
        if (this.decoderFactory.supportsFormat(format)) {
            return RendererBase.createCapabilities(format.cryptoType == 0 ? 4 : 2, 0, 0, 0);
        }
        return RendererBase.createCapabilities(0, 0, 0, 0);
    }

    /**
     * Works recursively: an entry that wraps a format the factory supports is decoded again and
     * its results are flattened into out, while every other entry is copied as it is. Entries keep
     * their order, and a wrapped entry whose decode returns null adds nothing.
     */
    public final void decodeMetadata(MetadataList metadata, ArrayList out) {
        for (int i = 0; i < metadata.entries.length; i++) {
            h0.o_2 format = metadata.entries[i].getWrappedFormat();
            if (format != null && this.decoderFactory.supportsFormat(format)) {
                ReaderUtils decoder = this.decoderFactory.createDecoder(format);
                byte[] metadataData = metadata.entries[i].getWrappedBytes();
                // Throws if a supported entry has no wrapped bytes.
                metadataData.getClass();
                MetadataBuffer buffer = this.buffer;
                // The one shared buffer is reused; it is cleared and sized for each wrapped
                // payload before the bytes are copied in and it is flipped for reading.
                buffer.clear();
                buffer.ensureSpace(metadataData.length);
                buffer.data.put(metadataData);
                buffer.flip();
                MetadataList decoded = decoder.decode(buffer);
                if (decoded != null) {
                    decodeMetadata(decoded, out);
                }
            } else {
                out.add(metadata.entries[i]);
            }
        }
    }

    /**
     * Both the time and the offset must be set. Example: a timeUs of 5000000 with streamOffsetUs
     * 1000000 gives 4000000.
     */
    public final long toPresentationTimeUs(long timeUs) {
        StateChecks.check(timeUs != -9223372036854775807L);
        StateChecks.check(this.streamOffsetUs != -9223372036854775807L);
        return timeUs - this.streamOffsetUs;
    }

    /**
     * Each entry writes into a copy of the player's static metadata, and the combined media
     * metadata is rebuilt from it.
     */
    public final void dispatchMetadata(MetadataList metadata) {
        ComponentListener output = this.output;
        o0.c0_2 player = output.player;
        MediaInfoBuilder builder = player.staticMetadata.buildUpon();
        for (int i = 0; i < metadata.entries.length; i++) {
            metadata.entries[i].populate(builder);
        }
        player.staticMetadata = new MediaInfo(builder);
        MediaInfo mediaMetadata = player.buildMediaMetadata();
        EventQueue listeners = player.m;
        // The change event is queued only when the rebuilt metadata differs, but the raw batch
        // event below is always queued, and flush sends both.
        if (!mediaMetadata.equals(player.mediaMetadata)) {
            player.mediaMetadata = mediaMetadata;
            listeners.queue(14, new EventTask(output, 13));
        }
        listeners.queue(28, new EventTask(metadata, 14));
        listeners.flush();
    }

    /**
     * Receives the batches that render posts with what equal to 1; any other code goes to
     * Errors.illegalState.
     */
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                dispatchMetadata((MetadataList) message.obj);
                return true;
            default:
                Errors.illegalState();
                return false;
        }
    }

    @Override // RendererBase
    public final String getName() {
        return "MetadataRenderer";
    }

    @Override // RendererBase
    public final boolean isEnded() {
        return this.outputEnded;
    }

    /**
     * Metadata never holds up playback, so the renderer always reports itself ready.
     */
    @Override // RendererBase
    public final boolean isReady() {
        return true;
    }

    @Override // RendererBase
    public final void onDisabled() {
        this.pendingMetadata = null;
        this.decoder = null;
        this.streamOffsetUs = -9223372036854775807L;
    }

    /**
     * After a seek, clearing both end flags lets the stream be read again up to a new end of
     * stream.
     */
    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        this.pendingMetadata = null;
        this.inputEnded = false;
        this.outputEnded = false;
    }

    /**
     * Makes a new decoder from the first format of the new stream.
     */
    @Override // RendererBase
    public final void onStreamChanged(h0.o_2[] formats, long startPositionUs, long offsetUs, PeriodId mediaPeriodId) {
        this.decoder = this.decoderFactory.createDecoder(formats[0]);
        // Re-base a still pending batch onto the new stream offset
        if (this.pendingMetadata != null) {
            long presentationTimeUs = this.pendingMetadata.presentationTimeUs;
            // Converts the pending time back to a stream time and then to the new offset. Example:
            // old offset 1000000, pending 2000000, new offset 3000000 gives (1000000 + 2000000) -
            // 3000000 = 0.
            long adjustedPresentationTimeUs = (this.streamOffsetUs + presentationTimeUs) - offsetUs;
            if (presentationTimeUs != adjustedPresentationTimeUs) {
                this.pendingMetadata = new MetadataList(adjustedPresentationTimeUs, this.pendingMetadata.entries);
            }
        }
        this.streamOffsetUs = offsetUs;
    }

    /**
     * Each pass reads at most one buffer, then hands off the pending batch if it is due. The loop
     * stops on the first pass that hands nothing off, so several due batches can be sent in one
     * call.
     */
    @Override // RendererBase
    public final void render(long positionUs, long elapsedRealtimeUs) {
        boolean progressed = true;
        // Repeat as long as each pass hands a batch to the output
        while (progressed) {
            // Reading is skipped while a batch waits, so batches leave in the order they were
            // read.
            if (!this.inputEnded && this.pendingMetadata == null) {
                MetadataBuffer buffer = this.buffer;
                buffer.clear();
                FormatSlot formatHolder = this.formatHolder;
                formatHolder.clear();
                switch (this.readSource(formatHolder, buffer, 0)) {
                    case -5:
                        // A new format was read
                        h0.o_2 newFormat = formatHolder.format;
                        newFormat.getClass();
                        this.subsampleOffsetUs = newFormat.subsampleOffsetUs;
                        break;
                    case -4:
                        // A buffer was read
                        if (buffer.isEndOfStream()) {
                            this.inputEnded = true;
                            break;
                        } else if (buffer.timeUs >= this.lastResetPositionUs) {
                            buffer.subsampleOffsetUs = this.subsampleOffsetUs;
                            buffer.flip();
                            int apiLevel = Platform.apiLevel;
                            MetadataList decoded = this.decoder.decode(buffer);
                            if (decoded != null) {
                                ArrayList arrayList = new ArrayList(decoded.entries.length);
                                decodeMetadata(decoded, arrayList);
                                if (!arrayList.isEmpty()) {
                                    // A batch is kept only if flattening left at least one entry,
                                    // and its time is shifted by the stream offset.
                                    this.pendingMetadata = new MetadataList(toPresentationTimeUs(buffer.timeUs), (MetadataItem[]) arrayList.toArray(new MetadataItem[0]));
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
            // Both times are compared after the offset shift, so a batch goes out once the
            // playback position reaches it.
            if (this.pendingMetadata != null && this.pendingMetadata.presentationTimeUs <= toPresentationTimeUs(positionUs)) {
                MetadataList metadata = this.pendingMetadata;
                if (true != (this.outputHandler != null)) {
                    dispatchMetadata(metadata);
                } else {
                    this.outputHandler.obtainMessage(1, metadata).sendToTarget();
                }
                this.pendingMetadata = null;
                progressed = true;
            } else {
                progressed = false;
            }
            // The output ends only after end of stream was read and the last batch was handed off.
            if (this.inputEnded && this.pendingMetadata == null) {
                this.outputEnded = true;
            }
        }
    }
}
