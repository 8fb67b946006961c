// Stand-in for the media engine's player builder.
package o0;

import android.content.Context;

public final class n_2 {
    public final Context context;
    public final e1.q_2 renderersFactory;
    public final c_2 supplier;
    public j_2 loadControl;
    public e1.s_2 mediaSourceFactory;
    /** Set once the player is built. */
    public boolean s;

    public n_2(Context context, e1.q_2 renderersFactory, c_2 supplier) {
        this.context = context;
        this.renderersFactory = renderersFactory;
        this.supplier = supplier;
    }

    public void b(j_2 loadControl) {
        k0.a_2.i(!s);
        this.loadControl = loadControl;
    }

    public void c(e1.s_2 mediaSourceFactory) {
        k0.a_2.i(!s);
        this.mediaSourceFactory = mediaSourceFactory;
    }

    public c0_2 a() {
        k0.a_2.i(!s);
        s = true;
        return new c0_2(this);
    }
}
