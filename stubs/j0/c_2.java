// Stand-in for the media engine's cue group (the cues showing now).
package j0;

public final class c_2 {
    public final t3.h0_2<subtitle.CueLine> cues;

    public c_2(t3.h0_2<subtitle.CueLine> cues) {
        this.cues = cues;
    }
}
