// Stand-in for the media engine's HTTP data source factory: user agent, timeouts, redirects and transfer listener.
package io.flutter.plugin.platform;

public final class z_2 {
    public int k = 8000;
    public int l = 8000;
    /** Cross-protocol redirects allowed. */
    public boolean m;
    public m0.z_2 o;
    public String p;

    public m0.c_2 a() {
        return new m0.c_2(this);
    }
}
