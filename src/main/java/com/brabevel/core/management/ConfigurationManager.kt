/*
 * Reads the native core's configuration, either global or for one level, and applies a mutable
 * configuration at runtime; registered listeners are told of updates through
 * onConfigurationUpdate.
 */
package com.brabevel.core.management

import com.brabevel.core.configuration.Configuration
import com.brabevel.core.configuration.MutableConfiguration
import com.brabevel.core.management.interfaces.Advertiser

/**
 * Global and per-level configuration held by the native core.
 */
interface ConfigurationManager : Advertiser<ConfigurationManager.Listener> {
    val globalConfiguration: Configuration

    fun getConfiguration(levelId: Int): Configuration

    fun updateRuntimeConfiguration(mutableConfiguration: MutableConfiguration)

    interface Listener : PTRListener {
        fun onConfigurationUpdate()
    }
}
