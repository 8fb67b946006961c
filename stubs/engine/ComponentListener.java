// Stand-in for the media engine's internal listener that renderers report to; it leads back to the player.
package engine;

public final class ComponentListener {
    public final o0.c0_2 player;

    public ComponentListener(o0.c0_2 player) {
        this.player = player;
    }
}
