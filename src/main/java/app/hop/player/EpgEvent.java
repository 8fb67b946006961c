/*
 * Carries one programme guide entry with its start and end times in milliseconds and its texts;
 * only title is checked for null, and it must not be null.
 */
package app.hop.player;

public final class EpgEvent {

    public final long startTimeMs;
    public final long endTimeMs;
    public final String title;
    public final String subtitle;
    public final String genre;

    public EpgEvent(long startTimeMs, long endTimeMs, String title, String subtitle, String genre) {
        title.getClass();
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.title = title;
        this.subtitle = subtitle;
        this.genre = genre;
    }
}
