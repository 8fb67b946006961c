/*
 * Reads one entry's fields from a binary table buffer held by the ChannelResult. acquireReader
 * walks from the root table to the entry chosen by codepointIndex and loads that entry's position
 * and vtable into a per-thread TableCache. codepointAt and toString then read fields through that
 * cache. Every reference is a relative int read from the buffer and added to the position it was
 * read from.
 */
package app.emoji;

import data.ChannelResult;

import java.nio.ByteBuffer;

import tables.Table;
import tables.TableCache;

public final class EmojiMetadata {
    /**
     * Each thread has one cache, reused by every call. The next acquireReader on the same thread
     * overwrites the returned object, so it must not be held across calls.
     */
    public static final ThreadLocal<TableCache> readerCache = new ThreadLocal<>();
    public final int codepointIndex;
    public final ChannelResult metadata;
    public volatile int offset = 0;

    public EmojiMetadata(ChannelResult channelResult, int i) {
        this.metadata = channelResult;
        this.codepointIndex = i;
    }

    public final TableCache acquireReader() {
        ThreadLocal threadLocal = readerCache;
        TableCache tableCache = (TableCache) threadLocal.get();
        if (tableCache == null) {
            tableCache = new TableCache();
            threadLocal.set(tableCache);
        }
        Table rootTable = this.metadata.root;
        // Slot 6 of the root holds a vector of table references; an offset of 0 means the field is
        // absent.
        int offset = rootTable.offset(6);
        if (offset != 0) {
            offset += rootTable.position;
            // Following the stored relative offset reaches the vector, whose first 4 bytes are its
            // length, so element i sits at start + 4 + i × 4; for example, index 3 is read at
            // start + 16.
            offset = offset + rootTable.bytes.getInt(offset) + 4;
            offset += this.codepointIndex * 4;
            offset += rootTable.bytes.getInt(offset);
            ByteBuffer byteBuffer = rootTable.bytes;
            tableCache.bytes = byteBuffer;
            if (byteBuffer != null) {
                tableCache.position = offset;
                // The int at a table's start is subtracted to locate its vtable, whose first short
                // is the vtable size.
                int i = offset - byteBuffer.getInt(offset);
                tableCache.vtablePos = i;
                tableCache.vtableSize = tableCache.bytes.getShort(i);
            } else {
                tableCache.position = 0;
                tableCache.vtablePos = 0;
                tableCache.vtableSize = 0;
            }
        }
        return tableCache;
    }

    public final int codepointAt(int i) {
        TableCache acquireReader = acquireReader();
        int offset = acquireReader.offset(16);
        if (offset != 0) {
            ByteBuffer byteBuffer = acquireReader.bytes;
            offset += acquireReader.position;
            // Reads element i of the int vector in slot 16; for example, i = 2 is read at
            // vectorStart + 4 + 8. An absent slot yields 0.
            offset = byteBuffer.getInt((byteBuffer.getInt(offset) + offset) + 4 + (i * 4));
        } else {
            offset = 0;
        }
        return offset;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        stringBuilder.append(", id:");
        TableCache acquireReader = acquireReader();
        int offset = acquireReader.offset(4);
        stringBuilder.append(Integer.toHexString(offset != 0 ? acquireReader.bytes.getInt(offset + acquireReader.position) : 0));
        stringBuilder.append(", codepoints:");
        acquireReader = acquireReader();
        offset = acquireReader.offset(16);
        if (offset != 0) {
            offset += acquireReader.position;
            // The int at the vector's start is its length, which bounds the codepoint loop; an
            // absent vector prints no codepoints.
            offset = acquireReader.bytes.getInt(offset + acquireReader.bytes.getInt(offset));
        } else {
            offset = 0;
        }
        for (int i = 0; i < offset; i++) {
            stringBuilder.append(Integer.toHexString(codepointAt(i)));
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }
}
