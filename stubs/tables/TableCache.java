// Stand-in for the flat-table reader's reusable table view that keeps its vtable's position and size.
package tables;

public final class TableCache extends Table {
    public int vtablePos;
    public int vtableSize;

    @Override
    public int offset(int vtableOffset) {
        return vtableOffset < vtableSize ? bytes.getShort(vtablePos + vtableOffset) : 0;
    }
}
