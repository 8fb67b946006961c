// Stand-in for Kotlin's MatchResult.groupValues list.
package v5;

import java.util.AbstractList;
import java.util.regex.MatchResult;

public final class e extends AbstractList<String> {
    private final MatchResult match;

    public e(MatchResult match) {
        this.match = match;
    }

    // Group 0 is the whole match, so there is one more entry than groupCount.
    @Override
    public int size() {
        return match.groupCount() + 1;
    }

    // A group that took no part in the match reads as "".
    @Override
    public String get(int index) {
        String group = match.group(index);
        return group != null ? group : "";
    }
}
