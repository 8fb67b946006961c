/*
 * Checks how TraceSection shortens long section names and that the shortened name is the one that
 * opens a platform trace section, read back from Robolectric's ShadowTrace.
 */
package app.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Trace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceSectionTest {
    @Test
    public void namesOf124OrMoreAreCutTo124PlusEllipsis() {
        String short123 = "a".repeat(123);
        assertSame(short123, TraceSection.truncateTraceName(short123));
        assertEquals("b".repeat(124) + "...", TraceSection.truncateTraceName("b".repeat(124)));
        assertEquals("c".repeat(124) + "...", TraceSection.truncateTraceName("c".repeat(300)));

        // The cut name (127 characters, the platform's limit) opens the section.
        TraceSection.beginTraceSection("emoji|" + "d".repeat(150));
        // The 156-character name is cut to 124 characters plus "...", and its "|" appears as "_"
        // in the opened section.
        assertEquals("emoji_" + "d".repeat(118) + "...", ShadowTrace.getCurrentSections().peekLast());
        Trace.endSection();
    }
}
