/*
 * Builds a picture block as big-endian fields (picture type 3, MIME length and bytes, UTF-8
 * description length and bytes, the four integers 640, 480, 24 and 16, data length, data) and
 * hands it to Picture.parse through a ByteReader that logs the length of each readBytes call. The
 * test checks the parsed fields, the chunk sizes used for long data, what populate passes on to
 * MediaInfo, and the error for a negative data length.
 */
package app.picture;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import media.MediaInfo;
import media.MediaInfoBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import util.ByteReader;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    /** Parses a picture block built from the fields, noting the length of each data read. */
    static Picture parse(String mime, String description, int dataLength, byte[] data, List<Integer> reads) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The description length is the UTF-8 byte count, not the character count: "Forside ø" is
        // 9 characters but 10 bytes.
        byte[] descriptionBytes = description.getBytes(StandardCharsets.UTF_8);
        out.writeInt(3);
        // writeBytes writes one byte per char, so this character count matches the bytes written
        // only for ASCII MIME types.
        out.writeInt(mime.length());
        out.writeBytes(mime);
        out.writeInt(descriptionBytes.length);
        out.write(descriptionBytes);
        for (int value : new int[] {640, 480, 24, 16, dataLength}) {
            out.writeInt(value);
        }
        out.write(data);
        return Picture.parse(new ByteReader(bytes.toByteArray()) {
            @Override
            public void readBytes(byte[] buffer, int offset, int length) {
                reads.add(length);
                super.readBytes(buffer, offset, length);
            }
        });
    }

    @Test
    public void parseReadsEveryFieldAndLongDataInChunks() throws IOException {
        byte[] data = new byte[150000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        List<Integer> reads = new ArrayList<>();
        Picture picture = parse("IMAGE/PNG", "Forside ø", data.length, data, reads);
        assertEquals(new Picture(3, "image/png", "Forside ø", 640, 480, 24, 16, data), picture);
        // 150000 bytes arrive as two full 65536-byte chunks and the 18928 left over (150000 −
        // 131072); no other readBytes call is logged.
        assertEquals(List.of(65536, 65536, 18928), reads);

        // Short data is read in one go
        reads.clear();
        assertArrayEquals(new byte[] {1, 2, 3}, parse("image/png", "", 3, new byte[] {1, 2, 3}, reads).data);
        assertEquals(List.of(3), reads);

        // populate hands only the bytes and the type to the builder
        MediaInfoBuilder builder = new MediaInfoBuilder();
        picture.populate(builder);
        MediaInfo info = new MediaInfo(builder);
        assertArrayEquals(data, info.artworkData);
        assertEquals(Integer.valueOf(3), info.artworkDataType);

        Exception error = assertThrows(IllegalArgumentException.class, () -> parse("image/png", "", -1, new byte[0], reads));
        assertEquals("Invalid picture data length: -1", error.getMessage());
    }
}
