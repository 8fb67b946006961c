// Stand-in for the media engine's clipping configuration builder (no clipping set).
package h0;

public final class r_2 {
}
