// Stand-in for the media engine's live configuration.
package h0;

public final class v {
    public final long targetOffsetMs;

    public v(u_2 builder) {
        this.targetOffsetMs = builder.a;
    }

    public u_2 a() {
        u_2 builder = new u_2();
        builder.a = targetOffsetMs;
        return builder;
    }
}
