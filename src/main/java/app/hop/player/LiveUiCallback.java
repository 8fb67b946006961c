/*
 * Player UI hooks; implementers must supply onVideoSize, while the other two default to no-ops.
 */
package app.hop.player;

public interface LiveUiCallback {
    void onVideoSize(float aspectRatio, int width, int height);

    default void onStatus(String message) {
    }

    default void onSpinnerVisible(boolean visible) {
    }
}
