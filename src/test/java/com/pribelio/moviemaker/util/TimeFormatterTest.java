/*
 * Checks TimeFormatter with plain JUnit: formatDuration prints HH:mm:ss with hours allowed past
 * 24, formatTime prints mm:ss without hours, and both print negatives as zero.
 */
package com.pribelio.moviemaker.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    @Test
    public void durationKeepsHoursAndClampsNegatives() {
        // 90 061 000 ms is 90 061 s, that is 25 h 1 min 1 s.
        assertEquals("25:01:01", TimeFormatter.formatDuration(90061000));
        assertEquals("00:00:00", TimeFormatter.formatDuration(-5));
    }

    @Test
    public void timeDropsHours() {
        // 3 725 000 ms is 1 h 2 min 5 s, of which only 02:05 is printed.
        assertEquals("02:05", TimeFormatter.formatTime(3725000));
        assertEquals("00:00", TimeFormatter.formatTime(-1));
    }
}
