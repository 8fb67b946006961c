/*
 * Ignores every load callback except the one carrying a byte count, which it adds to the shared
 * PlayerUtils.bytesTransferred counter that stats reporting snapshots.
 */
package app.hop.player;

public final class ByteCountListener implements m0.z_2 {
    @Override public final void b(m0.c_2 eventTime, m0.k_2 loadEventInfo, boolean fromCache) { }
    @Override public final void c(m0.c_2 eventTime, m0.k_2 loadEventInfo) { }
    @Override public final void d(m0.c_2 eventTime, m0.k_2 loadEventInfo, boolean fromCache) { }

    @Override
    public final void a(m0.c_2 eventTime, m0.k_2 loadEventInfo, boolean fromCache, int bytes) {
        // Tæller overførte bytes til statistikken.
        PlayerUtils.bytesTransferred.addAndGet(bytes);
    }
}
