// Stand-in for the media engine's metadata input buffer: sample bytes, time and end-of-stream mark.
package input;

import java.nio.ByteBuffer;

public final class MetadataBuffer {
    public ByteBuffer data;
    public long timeUs;
    public long subsampleOffsetUs;
    /** Set by the sample stream on its last read. */
    public boolean endOfStream;

    public void clear() {
        this.endOfStream = false;
        if (this.data != null) {
            this.data.clear();
        }
    }

    /** Makes room for length more bytes, keeping those already written. */
    public void ensureSpace(int length) {
        if (this.data == null) {
            this.data = ByteBuffer.allocate(length);
        } else if (this.data.remaining() < length) {
            ByteBuffer larger = ByteBuffer.allocate(this.data.position() + length);
            this.data.flip();
            larger.put(this.data);
            this.data = larger;
        }
    }

    public void flip() {
        this.data.flip();
    }

    public boolean isEndOfStream() {
        return this.endOfStream;
    }
}
