// Stand-in for AndroidX emoji2's metadata repository (the loaded emoji metadata table).
package data;

import java.nio.ByteBuffer;

import tables.RootTable;

public final class ChannelResult {
    // The root table of the metadata bytes.
    public final RootTable root;

    public ChannelResult(ByteBuffer bytes) {
        this.root = new RootTable(bytes);
    }
}
