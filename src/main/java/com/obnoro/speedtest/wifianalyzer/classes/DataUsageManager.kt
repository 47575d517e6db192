/*
 * Wraps NetworkStatsManager queries for either Wi-Fi or mobile data and picks the network type and
 * subscriber for each call. Device-wide totals come from one summary per interval. One app's
 * totals come from adding up its buckets.
 */
package com.obnoro.speedtest.wifianalyzer.classes

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.net.ConnectivityManager

/**
 * Reads the device's network statistics for Wi-Fi or for the mobile subscriber.
 */
class DataUsageManager(private val networkStatsManager: NetworkStatsManager, private val subscriberId: String) {

    private fun networkOf(networkType: NetworkType) =
        if (networkType == NetworkType.WIFI) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE

    // Mobile usage belongs to a subscriber; Wi-Fi has none
    private fun subscriberOf(networkType: NetworkType) =
        if (networkType == NetworkType.MOBILE) subscriberId else null

    // The whole device's usage in each interval, in the same order
    fun getMultiUsageeach(intervals: List<TimeInterval>, networkType: NetworkType): List<UsageAll> =
        intervals.map { interval ->
            val bucket = networkStatsManager.querySummaryForDevice(
                networkOf(networkType), subscriberOf(networkType), interval.start, interval.end)
            // rxBytes is the data received (download) and txBytes the data sent (upload).
            UsageAll(bucket.rxBytes, bucket.txBytes, interval.start)
        }

    // One app's usage in the interval, summed over its buckets
    fun getUsageApp(interval: TimeInterval, networkType: NetworkType, uid: Int): UsageAll {
        val stats = networkStatsManager.queryDetailsForUid(
            networkOf(networkType), subscriberOf(networkType), interval.start, interval.end, uid)
        // One Bucket is reused, and getNextBucket overwrites it on each pass.
        val bucket = NetworkStats.Bucket()
        var downloads = 0L
        var uploads = 0L
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket)
            downloads += bucket.rxBytes
            uploads += bucket.txBytes
        }
        // Closing releases the resources held by the query.
        stats.close()
        return UsageAll(downloads, uploads, interval.start)
    }
}
