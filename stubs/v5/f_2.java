// Stand-in for Kotlin's Regex of subtitle timestamps, kept as its java.util.regex Pattern.
package v5;

import java.util.regex.Pattern;

public final class f_2 {
    // hours:minutes:seconds then ',' (SRT) or '.' (WebVTT) and the fraction, e.g. 00:01:02,500.
    public final Pattern k = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})[,.](\\d+)");
}
