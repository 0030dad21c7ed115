package com.brabevel.core.util

import com.brabevel.core.configuration.FacilityConfiguration
import com.brabevel.core.dataaccess.models.geofence.LatLon
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.Facility
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.positioning.model.PositioningTypes

object GeometryUtils {

    init {
        System.loadLibrary("multiplatform")
    }

    @JvmStatic
    private external fun getPointr2DCoordinatesFromLatLng0(
        currentLatLng: LatLon,
        topLeft: LatLon,
        topRight: LatLon,
        bottomLeft: LatLon
    ): Point2D

    /**
     * Calculates (x,y) coordinates of Pointr from given Lat, Lon location coordinates.
     * If boundaries of the facility are uncertain, use [getPointrCoordinatesFromLatLngPositionWithBoundaries] where they
     * can be supplied as arguments. If the facility configuration is unavailable or the coordinates are invalid,
     * a default [Point2D] (invalid position) is returned.
     * @return (x,y) coordinates
     */
    fun getPointrCoordinatesFromLatLngForFacility(currentLatLng: LatLon, facility: Facility): Point2D {
        // Checked before any native call; a missing or stopped Pointr returns the invalid sentinel
        // instead of throwing.
        if (Pointr.getPointr() == null || Pointr.getPointr()!!.state == Pointr.State.OFF) {
            Plog.w("Please start Pointr to use this method.")
            return Point2D(PositioningTypes.INVALID_POSITION, PositioningTypes.INVALID_POSITION)
        }

        // Each link in the chain may be null; any null ends up as facilityCfg == null and the
        // warning path below.
        val facilityCfg: FacilityConfiguration? =
            Pointr.getPointr()!!
                .configurationManager
                ?.getConfiguration(facility.internalIdentifier)
                ?.facilityConfiguration

        if (facilityCfg == null) {
            Plog.w(
                "Cannot access configuration for necessary facility items" +
                        ", e.g. latitude and longitude of facility corners. If you want to do this calculation without this " +
                        "dependancy, use; \n" +
                        "getPointrCoordinatesFromLatLngPositionWithBoundaries(\n" +
                        "            currentLatLng: LatLng,\n" +
                        "            topLeft: LatLng,\n" +
                        "            topRight: LatLng,\n" +
                        "            bottomLeft: LatLng\n" +
                        "        ) "
            )

            // Point2D() defaults both axes to INVALID_POSITION, so this matches the early return
            // above.
            return Point2D()
        }

        // Only three corners are passed; the bottom-right corner is not used by this conversion.
        val result = getPointr2DCoordinatesFromLatLng0(
            currentLatLng,
            LatLon(
                facilityCfg.latitudeTopLeft.toDouble(),
                facilityCfg.longitudeTopLeft.toDouble()
            ),
            LatLon(
                facilityCfg.latitudeTopRight.toDouble(),
                facilityCfg.longitudeTopRight.toDouble()
            ),
            LatLon(
                facilityCfg.latitudeBottomLeft.toDouble(),
                facilityCfg.longitudeBottomLeft.toDouble()
            )
        )

        // Results outside the open unit square, e.g. (1.2, 0.5), are treated as out of the
        // facility bounds and replaced with the invalid point.
        if (!result.isValid()) {
            Plog.w(
                "There is something wrong with the data." +
                        " Could not calculate valid (x,y) from given latitude, longitude (" + currentLatLng.latitude + ", " +
                        currentLatLng.longitude + ")"
            )

            return Point2D()
        } else {
            return result
        }
    }

    /**
     * Calculates (x,y) coordinates of Pointr from given Lat, Lon location coordinates.
     * A variant to calculate Pointr coordinates for the clients who has boundary configuration.
     * If any trouble calculating (x,y) coordinates ((x,y) detected out of boundary), a default [Point2D]
     * (invalid position) is returned
     * @return (x,y) coordinates
     */
    fun getPointrCoordinatesFromLatLngPositionWithBoundaries(
        currentLatLng: LatLon,
        topLeft: LatLon,
        topRight: LatLon,
        bottomLeft: LatLon
    ): Point2D {

        // Same Pointr guard as the facility variant, but no configuration lookup, so the caller's
        // corners are used as given.
        if (Pointr.getPointr() != null && Pointr.getPointr()!!.state != Pointr.State.OFF) {

            val result = getPointr2DCoordinatesFromLatLng0(
                currentLatLng,
                topLeft,
                topRight,
                bottomLeft
            )

            // The same validity rule applies here, so a point exactly on an edge (x == 0 or x ==
            // 1) is rejected too.
            if (!result.isValid()) {
                Plog.w(
                    "There is something wrong with the data." +
                            " Could not calculate valid (x,y) from given latitude, longitude (" +
                            currentLatLng.latitude + ", " + currentLatLng.longitude + ")"
                )
                return Point2D()
            } else {
                return result
            }
        } else {
            Plog.w("Please start Pointr to use this method.")
            return Point2D()
        }
    }


}
