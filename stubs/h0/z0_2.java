// Stand-in for the media engine's DRM configuration builder (no DRM).
package h0;

public final class z0_2 {
}
