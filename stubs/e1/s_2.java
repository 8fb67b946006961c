// Stand-in for the media engine's media source factory: the HTTP factory, extractor flags and load-error policy the player loads with.
package e1;

public final class s_2 {
    public final io.flutter.plugin.platform.z_2 dataSourceFactory;
    public final m1.n_2 extractorsFactory;
    public d6.h_2 loadErrorPolicy;

    public s_2(io.flutter.plugin.platform.z_2 dataSourceFactory, m1.n_2 extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public s_2 g(d6.h_2 policy) {
        this.loadErrorPolicy = policy;
        return this;
    }
}
