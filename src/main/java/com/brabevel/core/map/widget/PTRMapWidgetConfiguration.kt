/*
 * An immutable, parcelable set of switches for the map widget screen, with a nested set for its
 * map fragment; every switch defaults to on. Each class writes its booleans as one array in a
 * fixed order and rebuilds itself by reading that array back into constructor positions. The outer
 * class writes the nested configuration after its own array.
 */
package com.brabevel.core.map.widget

import android.os.Parcel
import android.os.Parcelable

/**
 * Which parts of the map widget screen are shown; kept in the fragments' arguments and saved
 * state.
 */
data class PTRMapWidgetConfiguration(
    val isLoadingViewEnabled: Boolean = true,
    val isSearchEnabled: Boolean = true,
    val isRouteSummaryEnabled: Boolean = true,
    val isFacilityLevelSelectorEnabled: Boolean = true,
    val mapFragmentConfiguration: MapFragmentConfiguration = MapFragmentConfiguration()
) : Parcelable {

    /**
     * Which parts of the map fragment are shown and working.
     */
    data class MapFragmentConfiguration(
        val isPathFindingEnabled: Boolean = true,
        val isLocationEnabled: Boolean = true,
        val isRouteHeaderViewEnabled: Boolean = true,
        val isPoiDetailViewEnabled: Boolean = true,
        val isMapTrackingModeButtonEnabled: Boolean = true,
        val isMapTrackingModeHandlerEnabled: Boolean = true
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This order must match the indices in createFromParcel: index 0 is path finding and
            // index 5 is the tracking mode handler.
            parcel.writeBooleanArray(booleanArrayOf(isPathFindingEnabled, isLocationEnabled,
                isRouteHeaderViewEnabled, isPoiDetailViewEnabled, isMapTrackingModeButtonEnabled,
                isMapTrackingModeHandlerEnabled))
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<MapFragmentConfiguration> {
            override fun createFromParcel(parcel: Parcel): MapFragmentConfiguration {
                // The array length must equal the six values written, since readBooleanArray
                // expects the length it wrote.
                val values = BooleanArray(6)
                parcel.readBooleanArray(values)
                return MapFragmentConfiguration(values[0], values[1], values[2], values[3], values[4], values[5])
            }

            override fun newArray(size: Int): Array<MapFragmentConfiguration?> = arrayOfNulls(size)
        }
    }

    /**
     * Adding a switch means changing this array, the array size in createFromParcel and the
     * constructor call there, all at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeBooleanArray(booleanArrayOf(isLoadingViewEnabled, isSearchEnabled,
            isRouteSummaryEnabled, isFacilityLevelSelectorEnabled))
        parcel.writeParcelable(mapFragmentConfiguration, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the platform finds the static field it needs to rebuild the class from a
     * parcel; the nested class does the same.
     */
    companion object CREATOR : Parcelable.Creator<PTRMapWidgetConfiguration> {
        /**
         * The same as calling the constructor with no arguments: every part enabled.
         */
        @JvmStatic
        fun defaultConfiguration() = PTRMapWidgetConfiguration()

        override fun createFromParcel(parcel: Parcel): PTRMapWidgetConfiguration {
            val values = BooleanArray(4)
            parcel.readBooleanArray(values)
            // The nested configuration is read with its own class loader; if it comes back null,
            // all of its switches fall back to on.
            val mapFragmentConfiguration = parcel.readParcelable<MapFragmentConfiguration>(
                MapFragmentConfiguration::class.java.classLoader) ?: MapFragmentConfiguration()
            return PTRMapWidgetConfiguration(values[0], values[1], values[2], values[3], mapFragmentConfiguration)
        }

        override fun newArray(size: Int): Array<PTRMapWidgetConfiguration?> = arrayOfNulls(size)
    }
}
