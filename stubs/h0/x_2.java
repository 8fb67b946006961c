// Stand-in for the media engine's media item request metadata (none).
package h0;

public final class x_2 {
    public static final x_2 a = new x_2();
}
