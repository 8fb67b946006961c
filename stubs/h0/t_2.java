// Stand-in for the media engine's clipping configuration (the whole media).
package h0;

public final class t_2 {
    public t_2(r_2 builder) {
    }
}
