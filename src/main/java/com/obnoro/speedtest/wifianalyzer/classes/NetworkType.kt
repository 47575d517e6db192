/*
 * Network choice passed to DataUsageManager: Wi-Fi or the mobile subscriber.
 */
package com.obnoro.speedtest.wifianalyzer.classes

enum class NetworkType { WIFI, MOBILE }
