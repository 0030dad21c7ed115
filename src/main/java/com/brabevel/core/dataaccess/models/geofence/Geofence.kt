/*
 * Wraps a native geofence held by a shared pointer; every property is read through a JNI call on
 * each access, with nothing cached on the Kotlin side.
 */
package com.brabevel.core.dataaccess.models.geofence

import com.brabevel.core.util.CppSharedPtr

class Geofence(private val nativeRef: CppSharedPtr) {

    companion object {
        init {
            System.loadLibrary("multiplatform")
        }
    }

    val id: Int
        get() {
            return getId0(nativeRef)
        }

    val name: String
        get() {
            return getName0(nativeRef)
        }

    override fun toString(): String {
        return "[id = ${id}, name = $name]"
    }

    /**
     * The point-in-fence test runs in native code against the same pointer.
     */
    fun contains(latLng: LatLon): Boolean {
        return isInside0(nativeRef, latLng)
    }

    /**
     * Fetched from native on every access, so reading latitude and then longitude makes two
     * separate native calls.
     */
    val enclosingCircle: LatLonRadius
        get() = getEnclosingCircle0(nativeRef)

    /** The centre of the enclosing circle. */
    val latitude: Double
        get() = enclosingCircle.lat

    val longitude: Double
        get() = enclosingCircle.lon


    private external fun getEnclosingCircle0(nativeRef: CppSharedPtr): LatLonRadius
    private external fun getId0(nativeRef: CppSharedPtr): Int
    private external fun getName0(nativeRef: CppSharedPtr): String
    private external fun isInside0(nativeRef: CppSharedPtr, latLng: LatLon): Boolean
}
