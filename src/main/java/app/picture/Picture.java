/*
 * Holds one embedded picture parsed from metadata and passes its bytes to the media info builder.
 * parse reads the fields in a fixed order: the picture type, an ASCII mime type and a UTF-8
 * description each preceded by its length, then width, height, colour depth, colour count, and
 * finally the data length and the data. Equality and hashing cover every field, with the picture
 * bytes compared by content.
 */
package app.picture;

import androidx.datastore.preferences.protobuf.e;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import media.MediaInfoBuilder;
import media.MetadataItem;
import media.MimeTypeUtil;

import util.ByteReader;

public final class Picture implements MetadataItem {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int colorDepth;
    public final int colorCount;
    public final byte[] data;

    public Picture(int pictureType, String mimeType, String description, int width, int height, int colorDepth, int colorCount, byte[] data) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.colorCount = colorCount;
        this.data = data;
    }

    public static Picture parse(ByteReader data) {
        int pictureType = data.readInt();
        // The length is read first, then that many bytes, and the mime type is normalised before
        // it is stored.
        String mimeType = MimeTypeUtil.normalizeMimeType(data.readString(data.readInt(), StandardCharsets.US_ASCII));
        String description = data.readString(data.readInt(), StandardCharsets.UTF_8);
        int width = data.readInt();
        int height = data.readInt();
        int colorDepth = data.readInt();
        int colorCount = data.readInt();
        int pictureDataLength = data.readInt();
        byte[] pictureData = readPictureData(data, pictureDataLength);
        return new Picture(pictureType, mimeType, description, width, height, colorDepth, colorCount, pictureData);
    }

    /**
     * A negative length is rejected before anything is allocated. Lengths up to 65536 are read
     * into one array of that exact size. Larger ones go through a reused 65536-byte chunk; for
     * 150000 the reads are 65536, 65536 and then 18928 bytes.
     */
    private static byte[] readPictureData(ByteReader data, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("Invalid picture data length: " + length);
        }
        final int chunkSize = 65536;
        if (length <= chunkSize) {
            byte[] bytes = new byte[length];
            data.readBytes(bytes, 0, length);
            return bytes;
        }
        // Read in chunks so memory grows only with the bytes actually present
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunkSize);
            data.readBytes(chunk, 0, count);
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    /**
     * Only the picture bytes and the picture type reach the builder; the other fields are kept
     * only for equality and toString.
     */
    @Override
    public void populate(MediaInfoBuilder mediaMetadata) {
        mediaMetadata.setArtworkData(this.data, this.pictureType);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        Picture other2 = (Picture) other;
        if (this.pictureType != other2.pictureType || !this.mimeType.equals(other2.mimeType) || !this.description.equals(other2.description) || this.width != other2.width || this.height != other2.height || this.colorDepth != other2.colorDepth || this.colorCount != other2.colorCount || !Arrays.equals(this.data, other2.data)) {
            return false;
        }
        return true;
    }

    /**
     * Starts at 527 and multiplies by 31 between fields, then adds the content hash of data last,
     * so equal pictures hash alike.
     */
    @Override
    public int hashCode() {
        int result = ((((e.h(e.h((527 + this.pictureType) * 31, 31, this.mimeType), 31, this.description) + this.width) * 31 + this.height) * 31 + this.colorDepth) * 31 + this.colorCount) * 31;
        return Arrays.hashCode(this.data) + result;
    }

    /**
     * The picture bytes and sizes are left out of the text.
     */
    public String toString() {
        return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
    }
}
