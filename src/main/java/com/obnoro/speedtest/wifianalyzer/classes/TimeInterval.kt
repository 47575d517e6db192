package com.obnoro.speedtest.wifianalyzer.classes

/**
 * A time range in epoch milliseconds, from start (inclusive) to end (exclusive).
 */
data class TimeInterval(val start: Long, val end: Long)
