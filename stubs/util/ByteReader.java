// Stand-in for the media engine's parsable byte array: a big-endian reader over a byte array.
package util;

import java.nio.charset.Charset;

/**
 * Reads big-endian ints, strings and byte runs from a cursor that each read advances; a read past
 * the end throws before moving it.
 */
public class ByteReader {
    private final byte[] data;
    private int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public int readInt() {
        need(4);
        int value = (this.data[this.position] & 0xFF) << 24 | (this.data[this.position + 1] & 0xFF) << 16
                | (this.data[this.position + 2] & 0xFF) << 8 | (this.data[this.position + 3] & 0xFF);
        this.position += 4;
        return value;
    }

    public String readString(int length, Charset charset) {
        need(length);
        String value = new String(this.data, this.position, length, charset);
        this.position += length;
        return value;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        need(length);
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }

    private void need(int length) {
        if (length < 0 || length > this.data.length - this.position) {
            throw new IndexOutOfBoundsException("Cannot read " + length + " bytes, " + (this.data.length - this.position) + " left");
        }
    }
}
