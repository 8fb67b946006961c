// Stand-in for the media engine's supplier of the renderers factory.
package e1;

public final class q_2 {
    public final o0.k_2 renderersFactory;
    public final int kind;

    public q_2(o0.k_2 renderersFactory, int kind) {
        this.renderersFactory = renderersFactory;
        this.kind = kind;
    }
}
