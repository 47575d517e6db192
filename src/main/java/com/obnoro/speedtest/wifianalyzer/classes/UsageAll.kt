package com.obnoro.speedtest.wifianalyzer.classes

/**
 * Bytes received and sent in one time range; timestamp is the range's start.
 */
class UsageAll(val downloads: Long, val uploads: Long, val timestamp: Long)
