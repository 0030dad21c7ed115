/*
 * Carries the app's custom URI scheme, returned by NativePlatform.getPlatformProperties.
 */
package com.ixvetra.wex.issgroup.bridge.nativeplatform

data class PlatformProperties(
    val customUriSchema: String
)
