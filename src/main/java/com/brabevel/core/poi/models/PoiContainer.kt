/*
 * Wraps a native POI container handle so Kotlin code can read its POIs and POI groups. Each
 * constructor settles on one CppSharedPtr, either passed in or built natively from a Poi or
 * PoiGroup handle. Each getter passes that handle to a native function and wraps every returned
 * handle. The companion loads the native library first.
 */
package com.brabevel.core.poi.models

import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.util.CppSharedPtr
import java.util.Collections

class PoiContainer {
    private val cppPoiContainer: CppSharedPtr

    constructor(cppPoiContainer: CppSharedPtr) {
        this.cppPoiContainer = cppPoiContainer
    }

    constructor(poiGroup: PoiGroup) {
        this.cppPoiContainer = createPoiContainerFromPoiGroup0(poiGroup.cppPoiGroup)
    }

    constructor(poi: Poi) {
        val cppPoi = poi.cppPoi
        this.cppPoiContainer = createPoiContainerFromPoi0(cppPoi)
    }

    val poiList: List<Poi>
        get() {
        val poiList = getPoiList0(cppPoiContainer)

        // A null native result becomes an empty list; otherwise each read builds new Poi wrappers.
        return poiList?.map { Poi(it) } ?: Collections.emptyList()
    }

    val poiGroupList: List<PoiGroup>
        get() {
        val poiGroupList = getPoiGroupList0(cppPoiContainer)

        return poiGroupList?.map { PoiGroup(it) } ?: Collections.emptyList()
    }

    fun copy(): PoiContainer {
        // Wraps the same handle reference rather than creating a new native container.
        return PoiContainer(cppPoiContainer)
    }

    override fun toString(): String {
        return "{PoiList = ${poiList.joinToString()},\nPoiGroupList = ${poiGroupList.joinToString()}}"
    }

    private external fun createPoiContainerFromPoi0(cppPoi: CppSharedPtr): CppSharedPtr
    private external fun createPoiContainerFromPoiGroup0(cppGroupedPoi: CppSharedPtr): CppSharedPtr
    private external fun getPoiList0(cppPoiContainer: CppSharedPtr): List<CppSharedPtr>?
    private external fun getPoiGroupList0(cppPoiContainer: CppSharedPtr): List<CppSharedPtr>?

    internal companion object {
        init {
            System.loadLibrary("multiplatform")
        }

    }
}
