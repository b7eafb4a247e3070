/*
 * Unit checks of HookUtils path matching, clamping and line reading, and of the SteppedIntRange
 * and StringSearch helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class HookUtilsTest {
    @Test
    public void pluginPathMatchesThePackageOrTheApkNameInAnyEntry() {
        assertTrue(HookUtils.isSystemUiPluginPath("/data/app/miui.systemui.plugin-1/base.apk"));
        // The path is a colon-separated list; any entry matching is enough.
        assertTrue(HookUtils.isSystemUiPluginPath("/a/x.apk:/system_ext/priv-app/MIUISystemUIPlugin.apk"));
        assertTrue(HookUtils.isSystemUiPluginPath("MIUISystemUIPlugin.apk"));
        // Names must match whole: a .bak suffix does not count.
        assertFalse(HookUtils.isSystemUiPluginPath("/a/MIUISystemUIPlugin.apk.bak:/b/Other.apk"));
        assertFalse(HookUtils.isSystemUiPluginPath(""));
    }

    @Test
    public void clampKeepsTheSeekBarRangeAndRejectsAnEmptyRange() {
        assertEquals(400, HookUtils.clampInt(100, 400, 3000));
        assertEquals(3000, HookUtils.clampInt(5000, 400, 3000));
        assertEquals(1020, HookUtils.clampInt(1020, 400, 3000));
        // A minimum above the maximum is refused rather than clamped.
        assertThrows(IllegalArgumentException.class, () -> HookUtils.clampInt(1, 3000, 400));
    }

    @Test
    public void readAllLinesReadsEveryLineAndKeepsTheReadErrorOverTheCloseError() {
        // The final newline adds no empty line; the blank middle line is kept.
        assertEquals(List.of("a", "", "b"), HookUtils.readAllLines(new BufferedReader(new StringReader("a\n\nb\n"))));
        Reader failing = new Reader() {
            @Override
            public int read(char[] buf, int off, int len) throws IOException {
                throw new IOException("read");
            }

            @Override
            public void close() throws IOException {
                throw new IOException("close");
            }
        };
        IOException e = assertThrows(IOException.class, () -> HookUtils.readAllLines(new BufferedReader(failing)));
        assertEquals("read", e.getMessage());
        // As with try-with-resources, the read failure wins and the close failure is attached as
        // suppressed.
        assertEquals("close", e.getSuppressed()[0].getMessage());
    }

    @Test
    public void steppedRangeSnapsItsLastValueOntoTheStep() {
        // The range steps through 1, 5, 9, and the next step, 13, overshoots 10, so the last value
        // snaps to 9; the second range steps through 10, 6, 2 in the same way.
        assertEquals("1..9", new SteppedIntRange(1, 10, 4).toString());
        assertEquals("10..2", new SteppedIntRange(10, 1, -4).toString());
        // Both ranges are empty, and empty ranges are equal whatever their bounds.
        assertEquals(new SteppedIntRange(5, 1, 1), new SteppedIntRange(9, 0, 1));
        SteppedIntRange descending = new SteppedIntRange(10, 1, -4);
        assertFalse(descending.isEmpty());
        assertNotEquals(new SteppedIntRange(1, 0, 1), descending);
        // The hash is 31 × first + last: 10 × 31 + 2 = 312.
        assertEquals(10 * 31 + 2, descending.hashCode());
        assertEquals(1, StringSearch.indexOfString(new StringBuilder("a:b"), ":", 0));
        // Searching from index 2 starts past the colon at index 1, so the result is -1.
        assertEquals(-1, StringSearch.indexOfString(new StringBuilder("a:b"), ":", 2));
    }
}
