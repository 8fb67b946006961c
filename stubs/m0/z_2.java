// Stand-in for the media engine's transfer listener (told about each HTTP transfer and its bytes).
package m0;

public interface z_2 {
    /** Bytes read. */
    void a(c_2 source, k_2 dataSpec, boolean isNetwork, int bytes);

    /** Opening starts. */
    void b(c_2 source, k_2 dataSpec, boolean isNetwork);

    /** Transfer ended (source closed). */
    void c(c_2 source, k_2 dataSpec);

    /** Transfer started (source opened). */
    void d(c_2 source, k_2 dataSpec, boolean isNetwork);
}
