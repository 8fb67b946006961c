// Stand-in for the media engine's audio attributes.
package h0;

public final class d_2 {
    public final int contentType;

    public d_2(int contentType) {
        this.contentType = contentType;
    }
}
