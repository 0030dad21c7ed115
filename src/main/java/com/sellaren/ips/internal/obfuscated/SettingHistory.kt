/*
 * Ties each legacy setting name, and each iOS filter setting, to a settings version, and every one
 * of them answers with the SDK's current version, read afresh from SdkVersion through latest on
 * each call.
 */
package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.internal.SdkVersion

/**
 * Versions that legacy setting names are tied to. No older settings format is kept apart, so a
 * legacy name is read from settings of any version up to this SDK's own.
 */
object SettingHistory {
    @JvmStatic
    val latest: Version
        get() = SdkVersion.getVersionInfo()

    object Renames {
        fun stepSettingsRenamed(): Version = latest
        fun reinitThresholdsRenamed(): Version = latest
        fun radioSettingsRenamed(): Version = latest
        fun nonDetectedRadiosRenamed(): Version = latest
        fun scanBufferTimeRenamed(): Version = latest
    }
}

/** The same history, under the names the iOS filter settings use. */
object Versions {
    object Releases {
        fun versionStdDev(): Version = SettingHistory.latest
        fun versionFloorProbability(): Version = SettingHistory.latest
        fun versionBeaconScanTime(): Version = SettingHistory.latest
    }
}
