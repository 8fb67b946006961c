// Stand-in for Kotlin's MatcherMatchResult (a regex match result).
package regex;

import java.util.regex.Matcher;

public final class MethodCall {
    public final Matcher matcher;
    private v5.e groupValues;

    // input is the text the matcher was made for; the matcher itself keeps it.
    public MethodCall(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    // groupValues: every group's text, made once on first use.
    public v5.e J() {
        if (groupValues == null) groupValues = new v5.e(matcher);
        return groupValues;
    }
}
