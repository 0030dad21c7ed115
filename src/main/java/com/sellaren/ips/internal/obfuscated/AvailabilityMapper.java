/*
 * Converts between the public location types and internal ones. Floor numbers become
 * decimal-string floor ids and back, availability states collapse to the two public values, and
 * coordinates are rebuilt field by field with their floor converted on the way. The two coordinate
 * converters reject a null argument through Intrinsics. The floor converters map null to null, and
 * the availability converter maps null to NotAvailable.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationCoordinates;
import kotlin.jvm.internal.Intrinsics;

public final class AvailabilityMapper {
    /**
     * The id is the decimal text of the floor number, so floor -1 becomes "-1"; toInternalFloor
     * parses it back.
     */
    public static final FloorId toFloorId(FloorNumber toFloorId) {
        if (toFloorId == null) {
            return null;
        }

        String stringToParse = "" + toFloorId.getNumberValue();
        return new FloorId(stringToParse);
    }

    /**
     * Only AVAILABLE maps to Available; null and every other state report NotAvailable.
     */
    public static final LocationAvailability toLocationAvailability(AvailabilityState state) {
        if (state == null) {
            return LocationAvailability.NotAvailable;
        }
        switch (state) {
            case AVAILABLE:
                return LocationAvailability.Available;
            case NOT_AVAILABLE:
                return LocationAvailability.NotAvailable;
            default:
                return LocationAvailability.NotAvailable;
        }
    }

    public static final LocationCoordinates toLocationCoordinates(SlCoordinate3D toApiLocationCoordinate3D) {
        Intrinsics.checkNotNullParameter(toApiLocationCoordinate3D, "$this$toLocationCoordinates");
        return new LocationCoordinates(toApiLocationCoordinate3D.getLatitude(), toApiLocationCoordinate3D.getLongitude(), toFloorId(toApiLocationCoordinate3D.getFloorNumber()));
    }

    public static final FloorNumber toInternalFloor(FloorId id) {
        FloorNumber floorNumber = null;
        if (id != null) {
            String rawValue = id.getValue();

            // parseInt throws NumberFormatException for an id that is not a plain integer, such as
            // "2A".
            int asInt = Integer.parseInt(rawValue);
            floorNumber = new FloorNumber(asInt);
        }
        return floorNumber;
    }

    public static final SlCoordinate3D toInternalCoordinates3D(LocationCoordinates coordinates) {
        Intrinsics.checkNotNullParameter(coordinates, "$this$toSLCoordinate3D");
        return new SlCoordinate3D(coordinates.getLatitude(), coordinates.getLongitude(), toInternalFloor(coordinates.getFloorId()));
    }
}
