// Stand-in for the flat-table reader's root table (the table the buffer's first int points at).
package tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends Table {
    public RootTable(ByteBuffer buffer) {
        bytes = buffer.order(ByteOrder.LITTLE_ENDIAN);
        position = bytes.getInt(bytes.position()) + bytes.position();
    }
}
