// Stand-in for the media engine's format holder, which a sample stream fills when it reads a format.
package shared;

public final class FormatSlot {
    public h0.o_2 format;

    public void clear() {
        this.format = null;
    }
}
