/*
 * Checks the time buckets that Interval hands out for charts: they must follow each other without
 * gaps, start at a local midnight or the first of a month, and end at the current time. midnight
 * builds the expected starts in the default time zone, so expected and actual values are worked
 * out the same way on any machine.
 */
package com.obnoro.speedtest.wifianalyzer.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class IntervalTest {

    /**
     * Local midnight daysAgo days back; every field below the hour is cleared first, so the result
     * is exact to the millisecond, e.g. midnight(0) is the start of today.
     */
    private static Calendar midnight(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return day;
    }

    /** Each bucket starts where the one before ends, the first at firstStart, and the last ends now. */
    private static void assertBuckets(List<TimeInterval> buckets, int count, long firstStart) {
        assertEquals(count, buckets.size());
        assertEquals(firstStart, buckets.get(0).getStart());
        for (int i = 1; i < count; i++) {
            assertEquals(buckets.get(i - 1).getEnd(), buckets.get(i).getStart());
        }
        // Allows 5 seconds between the last bucket's end and this check, since the two read the
        // clock at different moments.
        assertTrue(Math.abs(System.currentTimeMillis() - buckets.get(count - 1).getEnd()) < 5000);
    }

    @Test
    public void chartBucketsAreContiguousAndEndNow() {
        assertBuckets(Interval.INSTANCE.getLast7dayarray(), 7, midnight(6).getTimeInMillis());
        // Seven weekly buckets ending now start 48 days back: six whole weeks (42 days) before the
        // current partial week, which starts 6 days back; the second bucket therefore starts 41
        // days back.
        assertBuckets(Interval.INSTANCE.getLast7weeekarray(), 7, midnight(48).getTimeInMillis());
        assertEquals(midnight(41).getTimeInMillis(), Interval.INSTANCE.getLast7weeekarray().get(1).getStart());
        Calendar month = midnight(0);
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Four monthly buckets start on the first of the month three months back, e.g. in May the
        // first starts on 1 February.
        month.add(Calendar.MONTH, -3);
        assertBuckets(Interval.INSTANCE.getLast4montarray(), 4, month.getTimeInMillis());

        assertEquals(midnight(6).getTimeInMillis(), Interval.INSTANCE.getLast7day().getStart());
        assertEquals(midnight(48).getTimeInMillis(), Interval.INSTANCE.getLast7weeek().getStart());
        assertEquals(month.getTimeInMillis(), Interval.INSTANCE.getLast4month().getStart());
        assertEquals(midnight(0).getTimeInMillis(), Interval.INSTANCE.getToday().getStart());
    }

    @Test
    public void dailyArraySplitsAtMidnightsAndStopsAtTheEnd() {
        long end = midnight(8).getTimeInMillis() + 10 * 3600 * 1000;
        // From 15:00 ten days back to 10:00 eight days back: the first bucket must still start at
        // midnight ten days back and the last stop at the given end, three buckets in all.
        List<TimeInterval> days = Interval.INSTANCE.dailyArray(midnight(10).getTimeInMillis() + 15 * 3600 * 1000, end);
        assertEquals(3, days.size());
        assertEquals(new TimeInterval(midnight(10).getTimeInMillis(), midnight(9).getTimeInMillis()), days.get(0));
        assertEquals(new TimeInterval(midnight(8).getTimeInMillis(), end), days.get(2));
    }
}
