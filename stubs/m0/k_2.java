// Stand-in for the media engine's data spec (what to read).
package m0;

public final class k_2 {
    public final String uri;

    public k_2(String uri) {
        this.uri = uri;
    }
}
