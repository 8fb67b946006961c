// Stand-in for the flat-table reader's table (a position in a little-endian buffer, fields found through its vtable).
package tables;

import java.nio.ByteBuffer;

public class Table {
    public ByteBuffer bytes;
    public int position;

    // The field's offset from the table start, read from the vtable at vtableOffset; 0 when the vtable
    // is too short to hold the field (the field is absent).
    public int offset(int vtableOffset) {
        int vtable = position - bytes.getInt(position);
        return vtableOffset < bytes.getShort(vtable) ? bytes.getShort(vtable + vtableOffset) : 0;
    }
}
