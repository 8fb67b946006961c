// Stand-in for the media engine's load event info.
package e1;

public final class w_2 {
    public final String uri;
    public final long bytesLoaded;

    public w_2(String uri, long bytesLoaded) {
        this.uri = uri;
        this.bytesLoaded = bytesLoaded;
    }
}
