// Stand-in for the media engine's buffer allocator (nothing is buffered here).
package i1;

public final class d_2 {
}
