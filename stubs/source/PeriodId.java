// Stand-in for the media engine's media period id; renderers only pass it along.
package source;

public final class PeriodId {
}
