/*
 * Builds the time ranges used by the data usage screens, all cut off at the current time, plus
 * size, date and UID helpers. The chart arrays are built by steps, which walks a Calendar forward
 * in fixed calendar units from a local midnight. span turns an array into one range from its first
 * start to its last end.
 */
package com.obnoro.speedtest.wifianalyzer.classes

import android.content.Context
import android.text.format.Formatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The time ranges of the data usage screens, all ending now, and formatting helpers.
 */
object Interval {

    /**
     * Runs from local midnight today to now.
     */
    val today: TimeInterval
        get() = TimeInterval(startOfDay(System.currentTimeMillis()).timeInMillis, System.currentTimeMillis())

    // Seven daily buckets, the last one today
    val last7dayarray: ArrayList<TimeInterval>
        get() = steps(daysAgo(6), Calendar.DAY_OF_YEAR, 1, System.currentTimeMillis())

    // Seven buckets of seven days, the last one ending today
    val last7weeekarray: ArrayList<TimeInterval>
        get() = steps(daysAgo(7 * 7 - 1), Calendar.DAY_OF_YEAR, 7, System.currentTimeMillis())

    // Four calendar months, the last one this month
    val last4montarray: ArrayList<TimeInterval>
        get() = steps(daysAgo(0).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -3) },
            Calendar.MONTH, 1, System.currentTimeMillis())

    // The whole range of each chart's buckets
    val last7day: TimeInterval get() = span(last7dayarray)
    /**
     * The week chart begins at midnight 48 days ago and has 7 buckets of 7 days each, ending now.
     */
    val last7weeek: TimeInterval get() = span(last7weeekarray)
    val last4month: TimeInterval get() = span(last4montarray)

    // One bucket a day, from the day of start to end
    fun dailyArray(start: Long, end: Long): ArrayList<TimeInterval> =
        steps(startOfDay(start), Calendar.DAY_OF_YEAR, 1, end)

    /**
     * Throws PackageManager.NameNotFoundException when the package is not installed.
     */
    fun getPackageUid(context: Context, packageName: String): Int =
        context.packageManager.getApplicationInfo(packageName, 0).uid

    // Bytes as a readable size, such as "1.50 MB"
    fun getSize(context: Context, size: Long): String = Formatter.formatFileSize(context, size)

    /**
     * Makes a new formatter on each call, in the device locale. dateFormat is a SimpleDateFormat
     * pattern.
     */
    fun getDate(milliSeconds: Long, dateFormat: String): String =
        SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date(milliSeconds))

    private fun startOfDay(millis: Long): Calendar = Calendar.getInstance().apply {
        // Keeps the date in the default time zone and zeroes the time, so 14:35 becomes 00:00 of
        // that day.
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * daysAgo(6) is midnight six days before today.
     */
    private fun daysAgo(days: Int): Calendar =
        startOfDay(System.currentTimeMillis()).apply { add(Calendar.DAY_OF_YEAR, -days) }

    // Consecutive buckets from first, each `amount` of `field` long, the last one cut at end
    private fun steps(first: Calendar, field: Int, amount: Int, end: Long): ArrayList<TimeInterval> {
        val intervals = ArrayList<TimeInterval>()
        // The loop stops once a bucket start reaches end, so a first value at or after end gives
        // an empty list. Example: from daysAgo(6) in steps of one day, it yields six whole days
        // plus today up to now, which is seven buckets.
        while (first.timeInMillis < end) {
            val start = first.timeInMillis
            // This changes the caller's Calendar; each call site passes a new one.
            first.add(field, amount)
            intervals.add(TimeInterval(start, minOf(first.timeInMillis, end)))
        }
        return intervals
    }

    /**
     * Needs at least one bucket, because first() on an empty list throws.
     */
    private fun span(intervals: List<TimeInterval>) = TimeInterval(intervals.first().start, intervals.last().end)
}
