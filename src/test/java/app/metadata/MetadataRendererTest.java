package app.metadata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.hop.player.PlayerUtils;
import app.picture.Picture;
import engine.ComponentListener;
import engine.RendererBase;
import input.MetadataBuffer;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import media.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import source.PeriodId;

@RunWith(RobolectricTestRunner.class)
public class MetadataRendererTest {
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 7};
    static final h0.o_2 ID3 = format("application/id3", 0);
    static final String END = "end of stream";

    static h0.o_2 format(String mimeType, int cryptoType) {
        h0.o_2 format = new h0.o_2();
        format.n = mimeType;
        format.cryptoType = cryptoType;
        return format;
    }

    /** Joins byte arrays, ISO-8859-1 strings and single bytes. */
    static byte[] cat(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof Integer) {
                out.write((Integer) part);
            } else {
                out.writeBytes(part instanceof String ? ((String) part).getBytes(StandardCharsets.ISO_8859_1) : (byte[]) part);
            }
        }
        return out.toByteArray();
    }

    static byte[] int32(int value, boolean syncsafe) {
        int shift = syncsafe ? 7 : 8;
        return new byte[] {(byte) (value >> 3 * shift), (byte) (value >> 2 * shift), (byte) (value >> shift), (byte) value};
    }

    /** An ID3v2.4 tag with one APIC frame (Latin-1 description). */
    static byte[] apicTag(String mime, int type, String description, byte[] data) {
        byte[] body = cat(0, mime, 0, type, description, 0, data);
        byte[] frame = cat("APIC", int32(body.length, true), 0, 0, body);
        return cat("ID3", 4, 0, 0, int32(frame.length, true), frame);
    }

    /** Hands out the reads in order (a format; a Long time and its bytes; END), then nothing. */
    static RendererBase.SampleStream stream(Object... reads) {
        LinkedList<Object> queue = new LinkedList<>(Arrays.asList(reads));
        return (slot, buffer, flags) -> {
            Object next = queue.poll();
            if (next == null) {
                return -3;
            } else if (next instanceof h0.o_2) {
                slot.format = (h0.o_2) next;
                return -5;
            } else if (next == END) {
                buffer.endOfStream = true;
            } else {
                byte[] sample = (byte[]) queue.poll();
                buffer.timeUs = (Long) next;
                buffer.ensureSpace(sample.length);
                buffer.data.put(sample);
            }
            return -4;
        };
    }

    @Test
    public void timedPictureReachesThePlayerAtItsTime() {
        o0.c0_2 player = PlayerUtils.createPlayer(RuntimeEnvironment.getApplication(), false, "ua");
        List<Object> events = new ArrayList<>();
        player.m.a(new PlaybackListener() {
            public void onMediaMetadataChanged(MediaInfo mediaMetadata) {
                events.add(mediaMetadata);
            }

            public void onMetadata(MetadataList metadata) {
                events.add(metadata);
            }
        });
        MetadataRenderer renderer = new MetadataRenderer(new ComponentListener(player), Looper.getMainLooper());
        // The sample sits 2 s into a stream that starts at renderer time 10 s
        renderer.enable(new h0.o_2[] {ID3}, stream(ID3, 2_000_000L, apicTag("image/JPEG", 3, "Forside", JPEG), END),
                10_000_000L, false, 10_000_000L, 10_000_000L, new PeriodId());
        for (long positionUs : new long[] {10_000_000L, 11_000_000L, 11_999_999L}) {
            renderer.render(positionUs, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), events);
        assertNull(player.mediaMetadata.artworkData);

        renderer.render(12_000_000L, 0);
        assertTrue(renderer.isEnded());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(JPEG, player.mediaMetadata.artworkData);
        assertEquals(Integer.valueOf(3), player.mediaMetadata.artworkDataType);
        assertEquals(2, events.size());
        assertSame(player.mediaMetadata, events.get(0));
        MetadataList batch = (MetadataList) events.get(1);
        assertEquals(2_000_000L, batch.presentationTimeUs);
        assertEquals(List.of(new Picture(3, "image/jpeg", "Forside", 0, 0, 0, 0, JPEG)), Arrays.asList(batch.entries));
    }

    @Test
    public void rendererSkipsRebasesAndFlattens() {
        o0.c0_2 player = PlayerUtils.createPlayer(RuntimeEnvironment.getApplication(), false, "ua");
        // Without a looper batches go out on the calling thread
        MetadataRenderer renderer = new MetadataRenderer(new ComponentListener(player), null);
        assertEquals(4, renderer.supportsFormat(ID3));
        assertEquals(2, renderer.supportsFormat(format("application/id3", 1)));
        assertEquals(0, renderer.supportsFormat(format("application/x-emsg", 0)));
        assertThrows(IllegalStateException.class, () -> renderer.toPresentationTimeUs(0));

        byte[] late = apicTag("image/png", 4, "", new byte[] {2});
        // Enabled 1 s into the stream: the sample at 0.5 s is dropped, the one at 5 s is held
        renderer.enable(new h0.o_2[] {ID3}, stream(ID3, 500_000L, apicTag("image/png", 3, "", new byte[] {1}), 5_000_000L, late),
                11_000_000L, false, 10_000_000L, 10_000_000L, null);
        for (int i = 0; i < 3; i++) {
            renderer.render(11_000_000L, 0);
        }
        assertEquals(5_000_000L, renderer.pendingMetadata.presentationTimeUs);
        // A new stream offset keeps the held batch at the same renderer time, 15 s
        renderer.replaceStream(new h0.o_2[] {ID3}, stream(), 12_000_000L, 12_000_000L, null);
        assertEquals(3_000_000L, renderer.pendingMetadata.presentationTimeUs);
        renderer.render(14_999_999L, 0);
        assertNull(player.mediaMetadata.artworkData);
        renderer.render(15_000_000L, 0);
        assertArrayEquals(new byte[] {2}, player.mediaMetadata.artworkData);

        // A wrapped ID3 payload is decoded and flattened in place; other entries are kept
        MetadataItem plain = builder -> { };
        MetadataItem wrapper = new MetadataItem() {
            public void populate(MediaInfoBuilder builder) {
            }

            public h0.o_2 getWrappedFormat() {
                return ID3;
            }

            public byte[] getWrappedBytes() {
                return late;
            }
        };
        ArrayList<Object> out = new ArrayList<>();
        renderer.decodeMetadata(new MetadataList(0, new MetadataItem[] {wrapper, plain}), out);
        assertEquals(List.of(new Picture(4, "image/png", "", 0, 0, 0, 0, new byte[] {2}), plain), out);
    }

    @Test
    public void id3DecoderReadsPictureFrames() {
        // v2.3 with the whole tag unsynchronised (a 0x00 after each 0xFF), a grouped picture with a
        // UTF-16 description, a compressed picture (skipped), then padding
        byte[] utf16 = cat("Forside".getBytes(StandardCharsets.UTF_16), 0, 0);
        byte[] grouped = cat(9, 1, "image/jpg", 0, 3, utf16, JPEG);
        byte[] compressed = cat(0, "image/png", 0, 4, 0, 1);
        byte[] frames = cat("APIC", int32(grouped.length, false), 0, 0x20, grouped,
                "APIC", int32(compressed.length, false), 0, 0x80, compressed, new byte[8]);
        byte[] unsynced = new String(frames, StandardCharsets.ISO_8859_1).replace("\u00ff", "\u00ff\u0000").getBytes(StandardCharsets.ISO_8859_1);
        MetadataList decoded = decode(cat("ID3", 3, 0, 0x80, int32(unsynced.length, true), unsynced));
        assertEquals(List.of(new Picture(3, "image/jpeg", "Forside", 0, 0, 0, 0, JPEG)), Arrays.asList(decoded.entries));

        assertNull(decode(cat("ID3", 2, 0, 0, int32(0, true))));
        assertNull(decode(JPEG));
        assertThrows(IllegalArgumentException.class, () -> DecoderFactory.DEFAULT.createDecoder(format("text/vtt", 0)));
    }

    static MetadataList decode(byte[] bytes) {
        MetadataBuffer buffer = new MetadataBuffer();
        buffer.ensureSpace(bytes.length);
        buffer.data.put(bytes);
        buffer.flip();
        return DecoderFactory.DEFAULT.createDecoder(ID3).decode(buffer);
    }
}
