/*
 * Holds the JSON settings that NativePlatform.configure copies into EnvironmentProvider. Only
 * whitelistedHosts is non-null.
 */
package com.ixvetra.wex.issgroup.bridge.nativeplatform

data class PlatformConfiguration(
    val whitelistedHosts: List<String>,
    val whitelistedExtraHosts: List<String>?,
    val ignoreErrorHosts: List<String>?,
    val allowedPackages: List<String>?,
    val allowedActions: List<String>?
)
