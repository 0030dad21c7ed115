/*
 * Holds scan and silence durations in milliseconds plus an optional ScanFilter list, with equality
 * and hashing over all three fields so a freshly built config can be compared with the previous
 * one.
 */
package com.brabevel

import android.bluetooth.le.ScanFilter

class BleScanConfig(internal val scanDurationInMillis: Long,
                    internal val silenceDurationInMillis: Long,
                    internal val scanFilters: List<ScanFilter>?) {

    override fun equals(other: Any?): Boolean =
            if (this === other)
                true
            else {
                other is BleScanConfig &&
                        scanDurationInMillis == other.scanDurationInMillis &&
                        silenceDurationInMillis == other.silenceDurationInMillis &&
                        scanFilters == other.scanFilters
            }

    override fun hashCode(): Int {
        var result = scanDurationInMillis.hashCode()
        result = 31 * result + silenceDurationInMillis.hashCode()
        // A null filter list hashes as 0, while equals still tells null apart from an empty list.
        result = 31 * result + (scanFilters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BleScanConfig(scanDurationInMillis=$scanDurationInMillis, silenceDurationInMillis=$silenceDurationInMillis, scanFilters=$scanFilters)"
    }
}
