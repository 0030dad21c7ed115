/*
 * A start and stop pair for managers whose lifecycle follows the SDK's.
 */
package com.brabevel.core.management.interfaces

/**
 * A manager that is started and stopped with the SDK.
 */
interface PointrManager {
    fun start()

    fun stop()
}
