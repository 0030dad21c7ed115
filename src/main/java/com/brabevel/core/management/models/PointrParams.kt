package com.brabevel.core.management.models

/**
 * Params that needs to be passed to SDK in order to init
 */
class PointrParams(
    val caBundlePath: String,
    val environment: PointrEnvironment,
    val internalFilesPath: String,
    val versionName: String,
    val deviceModel: String,
    val oS: String,
    val osVersion: String,
    val manufacturer: String,
    val deviceId: String,
    val environmentLicenseKeyMap: Map<PointrEnvironment, String>
)
