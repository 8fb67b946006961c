/*
 * Shortens a trace name and opens a platform trace section with it; the caller must close it with
 * Trace.endSection on the same thread.
 */
package app.trace;

import android.os.Trace;

import util.CloseUtils;

public abstract class TraceSection implements AutoCloseable {
    public static String truncateTraceName(String traceName) {
        // Names of 124 characters or more become 124 characters plus "...", 127 in all.
        if (traceName.length() < 124) {
            return traceName;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(traceName.substring(0, 124));
        sb.append("...");
        return sb.toString();
    }

    public static void beginTraceSection(String sectionName) {
        String trimmedSectionName = CloseUtils.sanitize(truncateTraceName(sectionName));
        Trace.beginSection(trimmedSectionName);
    }
}
