/*
 * Makes the decoders MetadataRenderer uses. DEFAULT handles timed ID3 ("application/id3", as HLS
 * and MPEG-TS streams carry it): its decoder reads an ID3v2.3 or v2.4 tag and turns each attached
 * picture (APIC) frame into a Picture; other frames are skipped.
 */
package app.metadata;

import app.picture.Picture;

import decode.ReaderUtils;

import input.MetadataBuffer;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import media.MetadataItem;
import media.MetadataList;
import media.MimeTypeUtil;

public interface DecoderFactory {
    String MIME_ID3 = "application/id3";

    DecoderFactory DEFAULT = new DecoderFactory() {
        @Override
        public boolean supportsFormat(h0.o_2 format) {
            return MIME_ID3.equals(format.n);
        }

        @Override
        public ReaderUtils createDecoder(h0.o_2 format) {
            if (!supportsFormat(format)) {
                throw new IllegalArgumentException("No metadata decoder for MIME type " + format.n);
            }
            return new Id3Decoder();
        }
    };

    boolean supportsFormat(h0.o_2 format);

    ReaderUtils createDecoder(h0.o_2 format);

    /**
     * Reads one ID3v2 tag per buffer. Returns null when the bytes are not an ID3v2.3/v2.4 tag, and
     * a list with one Picture per readable APIC frame otherwise; the renderer sets the time.
     */
    final class Id3Decoder implements ReaderUtils {
        // Text encodings by the APIC frame's first byte.
        private static final Charset[] CHARSETS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16, StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};

        @Override
        public MetadataList decode(MetadataBuffer buffer) {
            ByteBuffer data = buffer.data;
            byte[] tag = new byte[data.remaining()];
            data.get(tag);
            // Header: "ID3", major version, revision, flags, syncsafe size of the rest.
            if (tag.length < 10 || tag[0] != 'I' || tag[1] != 'D' || tag[2] != '3' || (tag[3] != 3 && tag[3] != 4)) {
                return null;
            }
            boolean v4 = tag[3] == 4;
            int flags = tag[5] & 0xFF;
            byte[] body = Arrays.copyOfRange(tag, 10, Math.min(tag.length, 10 + syncsafe(int32(tag, 6))));
            if (!v4 && (flags & 0x80) != 0) {
                // v2.3 unsynchronises the whole tag
                body = resync(body);
            }
            int pos = 0;
            if ((flags & 0x40) != 0 && body.length >= 4) {
                // Extended header: v2.3 gives its size without these 4 bytes, v2.4 with them
                pos = v4 ? syncsafe(int32(body, 0)) : 4 + int32(body, 0);
            }
            ArrayList<MetadataItem> pictures = new ArrayList<>();
            // Frame header: 4-letter id, size, status flags, format flags; a zero byte starts the padding.
            while (pos >= 0 && pos + 10 <= body.length && body[pos] != 0) {
                String id = new String(body, pos, 4, StandardCharsets.US_ASCII);
                int size = v4 ? syncsafe(int32(body, pos + 4)) : int32(body, pos + 4);
                int format = body[pos + 9] & 0xFF;
                int start = pos + 10;
                if (size < 0 || size > body.length - start) {
                    break;
                }
                pos = start + size;
                // Compressed or encrypted frames are not read
                if (!id.equals("APIC") || (format & (v4 ? 0x0C : 0xC0)) != 0) {
                    continue;
                }
                // Grouping id byte, then (v2.4) a 4-byte data length indicator
                start += (format & (v4 ? 0x40 : 0x20)) != 0 ? 1 : 0;
                start += v4 && (format & 0x01) != 0 ? 4 : 0;
                byte[] frame = Arrays.copyOfRange(body, Math.min(start, pos), pos);
                Picture picture = parseApic(v4 && (format & 0x02) != 0 ? resync(frame) : frame);
                if (picture != null) {
                    pictures.add(picture);
                }
            }
            return new MetadataList(-9223372036854775807L, pictures.toArray(new MetadataItem[0]));
        }

        /** APIC: encoding, mime type ending in 0, picture type, description ending in 0 (00 for UTF-16), data. */
        static Picture parseApic(byte[] frame) {
            if (frame.length < 3 || frame[0] < 0 || frame[0] >= CHARSETS.length) {
                return null;
            }
            boolean wide = frame[0] == 1 || frame[0] == 2;
            int mimeEnd = terminator(frame, 1, false);
            if (mimeEnd + 1 >= frame.length) {
                return null;
            }
            String mimeType = new String(frame, 1, mimeEnd - 1, StandardCharsets.ISO_8859_1);
            int pictureType = frame[mimeEnd + 1] & 0xFF;
            int descriptionStart = mimeEnd + 2;
            int descriptionEnd = terminator(frame, descriptionStart, wide);
            String description = new String(frame, descriptionStart, descriptionEnd - descriptionStart, CHARSETS[frame[0]]);
            byte[] pictureData = Arrays.copyOfRange(frame, Math.min(frame.length, descriptionEnd + (wide ? 2 : 1)), frame.length);
            // APIC carries no sizes or colour counts
            return new Picture(pictureType, MimeTypeUtil.normalizeMimeType(mimeType), description, 0, 0, 0, 0, pictureData);
        }

        /** Index of the terminator of the string starting at start, or the length when there is none. */
        static int terminator(byte[] bytes, int start, boolean wide) {
            for (int i = start; i < bytes.length; i += wide ? 2 : 1) {
                if (bytes[i] == 0 && (!wide || (i + 1 < bytes.length && bytes[i + 1] == 0))) {
                    return i;
                }
            }
            return bytes.length;
        }

        /** Drops the 0x00 that unsynchronisation puts after every 0xFF. */
        static byte[] resync(byte[] bytes) {
            byte[] out = new byte[bytes.length];
            int length = 0;
            for (int i = 0; i < bytes.length; i++) {
                if (!(bytes[i] == 0 && i > 0 && bytes[i - 1] == (byte) 0xFF)) {
                    out[length++] = bytes[i];
                }
            }
            return Arrays.copyOf(out, length);
        }

        static int int32(byte[] bytes, int offset) {
            return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
        }

        /** Seven bits per byte, the top bit of each always clear. */
        static int syncsafe(int value) {
            return (value & 0x7F) | (value >> 1 & 0x3F80) | (value >> 2 & 0x1FC000) | (value >> 3 & 0xFE00000);
        }
    }
}
