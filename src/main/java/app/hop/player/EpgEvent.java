/*
 * Carries one programme guide entry with its start and end times in seconds and as clock texts;
 * only title is checked for null, and it must not be null.
 */
package app.hop.player;

public final class EpgEvent {

    public final long startSeconds;
    public final long endSeconds;
    public final String title;
    public final String startClock;
    public final String endClock;

    public EpgEvent(long startSeconds, long endSeconds, String title, String startClock, String endClock) {
        title.getClass();
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
        this.title = title;
        this.startClock = startClock;
        this.endClock = endClock;
    }
}
