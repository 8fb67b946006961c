// Stand-in for the media engine's video size.
package h0;

public final class b1_2 {
    public final int a;
    public final int b;
    /** Pixel width/height ratio. */
    public final float c;

    public b1_2(int width, int height, float pixelRatio) {
        this.a = width;
        this.b = height;
        this.c = pixelRatio;
    }
}
