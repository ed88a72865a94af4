/*
 * Tests SubtitleCueSet with one positioned event and two overlapping unpositioned ones. At a given
 * time, positioned events come back one by one ahead of a single merged cue for the unpositioned
 * ones, and end times are exclusive. Event start and end times form one sorted index.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.text.Cue;

@RunWith(RobolectricTestRunner.class)
public class SubtitleCueSetTest {

    /**
     * Fills every optional field with a MIN_VALUE and varies only line. a and b, whose line is
     * Float.MIN_VALUE, behave as unpositioned.
     */
    private static SubtitleEvent event(long start, long end, String text, float line) {
        return new SubtitleEvent(start, end, text, null, line, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE);
    }

    private final SubtitleEvent placed = event(1000, 3000, "P", 0.5f);
    private final SubtitleEvent a = event(1000, 2000, "A", Float.MIN_VALUE);
    private final SubtitleEvent b = event(1500, 2500, "B", Float.MIN_VALUE);
    private final SubtitleCueSet cues = new SubtitleCueSet(Arrays.asList(a, placed, b));

    @Test
    public void cuesAt_placedOneByOne_thenOverlappingUnplacedMergedLast() {
        List<Cue> at1600 = cues.getCuesAt(1600);
        assertEquals(2, at1600.size());
        assertSame(placed, at1600.get(0));
        assertEquals("A\nB", at1600.get(1).text.toString());

        // A ends at 2000 (exclusive): B alone is returned as itself.
        assertEquals(Arrays.asList(placed, b), cues.getCuesAt(2000));
        assertTrue(cues.getCuesAt(3000).isEmpty());
    }

    @Test
    public void nextIndexAndEventTimes() {
        // Sorted times: 1000 1000 1500 2000 2500 3000
        assertEquals(3, cues.getNextIndex(1500));
        // getNextIndex gives the first sorted time strictly after the argument: 1500 gives index 3
        // (2000) and 0 gives index 0. After 3000 there is none, so -1.
        assertEquals(0, cues.getNextIndex(0));
        assertEquals(-1, cues.getNextIndex(3000));
        assertEquals(6, cues.getEventCount());
        assertEquals(2000, cues.getEventTime(3));
        assertThrows(IllegalArgumentException.class, () -> cues.getEventTime(6));
        assertThrows(IllegalArgumentException.class, () -> cues.getEventTime(-1));
    }
}
