/*
 * Exposes an interaction record held in native memory as read-only Kotlin properties. Each getter
 * calls its JNI function on the wrapped shared pointer on every read, so nothing is cached here.
 * The companion loads the multiplatform library when the class is initialised, before any native
 * call.
 */
package com.brabevel.core.interaction.model

import com.brabevel.core.positioning.model.Location
import com.brabevel.core.util.CppSharedPtr

class Interaction internal constructor(private val cppSharedPtr: CppSharedPtr) {

    /**
     * A null from native code is turned into an empty string.
     */
    val deviceId: String
        get() = getDeviceId0(cppSharedPtr) ?: ""

    val timestamp: Long
        get() = getTimestamp0(cppSharedPtr)

    val duration: Long
        get() = getDuration0(cppSharedPtr)

    val averageDistance: Double
        get() = getAverageDistance0(cppSharedPtr)

    val poiCode: String?
        get() = getPoiCode0(cppSharedPtr)

    val location: Location?
        get() = getLocation0(cppSharedPtr)

    private external fun getDeviceId0(cppSharedPtr: CppSharedPtr): String?

    private external fun getTimestamp0(cppSharedPtr: CppSharedPtr): Long

    private external fun getDuration0(cppSharedPtr: CppSharedPtr): Long

    private external fun getAverageDistance0(cppSharedPtr: CppSharedPtr): Double

    private external fun getPoiCode0(cppSharedPtr: CppSharedPtr): String

    private external fun getLocation0(cppSharedPtr: CppSharedPtr): Location

    companion object {

        init {
            System.loadLibrary("multiplatform")
        }
    }
}
