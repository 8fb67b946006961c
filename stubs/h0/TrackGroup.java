// Stand-in for the media engine's track group: formats of one type, from one rendition or variant list.
package h0;

public final class TrackGroup {
    /** Track type: 1 audio, 2 video, 3 text. */
    public final int c;
    public final o_2[] formats;
    /** The playlist the group's media is read from (resolved), or null. */
    public final String uri;

    public TrackGroup(int type, String uri, o_2... formats) {
        this.c = type;
        this.uri = uri;
        this.formats = formats;
    }
}
