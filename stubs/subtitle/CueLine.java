// Stand-in for the media engine's subtitle cue.
package subtitle;

public final class CueLine {
    public final CharSequence text;

    public CueLine(CharSequence text) {
        this.text = text;
    }
}
