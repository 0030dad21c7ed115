/*
 * Wraps a native POI group handle and reads its POIs, name, type and description through native
 * calls on every access. Missing strings come back empty, while the POI list getter has no null
 * fallback. Equality and hashing both key on the handle.
 */
package com.brabevel.core.poi.models

import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.util.CppSharedPtr

class PoiGroup(internal val cppPoiGroup: CppSharedPtr) {
    val poiList: List<Poi>
        get() {
        val poiList = getPoiList0(cppPoiGroup)

        return poiList.map { Poi(it) }
    }

    val name: String
        get() {
        val name = getName0(cppPoiGroup)

        return name ?: ""
    }

    val type: String
        get() {
        val type = getType0(cppPoiGroup)

        return type ?: ""
    }

    val description: String
        get() {
        val description = getDescription0(cppPoiGroup)

        return description ?: ""
    }

    private external fun getName0(cppPoiGroup: CppSharedPtr): String?
    private external fun getType0(cppPoiGroup: CppSharedPtr): String?
    private external fun getDescription0(cppPoiGroup: CppSharedPtr): String?
    private external fun getPoiList0(cppPoiGroup: CppSharedPtr): List<CppSharedPtr>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val group = other as PoiGroup

        return cppPoiGroup == group.cppPoiGroup
    }

    override fun hashCode(): Int {
        // Xors the value from get() with its upper 32 bits and keeps the low 32 bits; e.g.
        // 0x1_00000002 gives 2 xor 1 = 3.
        return (cppPoiGroup.get() xor (cppPoiGroup.get() ushr 32)).toInt()
    }

    override fun toString(): String {
        return "Poi (name=$name,description=$description,type=$type)"
    }

    internal companion object {
        init {
            // Runs when the class is initialized, so the library is loaded before any external
            // getter runs.
            System.loadLibrary("multiplatform")
        }
    }
}
