/*
 * Holds one app's label, package name, version and byte counts for a chosen range.
 */
package com.obnoro.speedtest.wifianalyzer.classes

/**
 * One installed app and its data usage in bytes for the chosen range.
 */
class DataPackage {
    var name: String? = null
    var packageName: String = ""
    var version: String? = null
    var downaload: Long = 0
    var upload: Long = 0
    var total: Long = 0
}
