/*
 * Listens to the public positioning API and logs each heading, location, availability and location
 * source update as a record sent to dataLogger. Each callback null-checks its argument and hands
 * it to a private log method. That method converts the public SDK types into output record types
 * and stamps the record with a LogRecordTime from logRecordTimeProvider. mapSource and
 * mapAvailability do the conversion for sources and availability, and mapSource is shared by
 * location and source records.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.AndroidLocationSource;
import com.sellaren.ips.FloorId;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.SellarenLocationSource;

import java.util.Date;

public final class PositioningApiLogger extends PositioningApi.Listener {
    private final Listener dataLogger;
    private final RecordTimeProvider logRecordTimeProvider;

    public PositioningApiLogger(Listener listener, RecordTimeProvider recordTimeProvider) {
        Intrinsics.checkNotNullParameter(listener, "dataLogger");
        Intrinsics.checkNotNullParameter(recordTimeProvider, "logRecordTimeProvider");
        this.dataLogger = listener;
        this.logRecordTimeProvider = recordTimeProvider;
    }

    /**
     * Fetched anew for each record, so every event carries the time of its own logging call.
     */
    private final LogRecordTime getRecordTime() {
        return this.logRecordTimeProvider.getRecordTime();
    }

    private final void logHeading(Heading heading) {
        LogRecordTime recordTime = getRecordTime();
        double angle = heading.getAngle();
        // The heading's own timestamp is kept in the record alongside the record time from
        // getRecordTime.
        Date time = heading.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "heading.time");
        this.dataLogger.onEvent((AndroidSdkOutputRecordType) new AndroidSdkOutputHeadingRecord(recordTime, angle, time));
    }

    private final void logLocation(Location location) {
        SdkOutputFloorId sdkOutputFloorId;
        LogRecordTime recordTime = getRecordTime();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        FloorId floorId = location.getFloorId();
        // The floor is optional: a location without one is logged with a null floor id instead of
        // failing.
        if (floorId != null) {
            String value = floorId.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "it.value");
            sdkOutputFloorId = new SdkOutputFloorId(value);
        } else {
            sdkOutputFloorId = null;
        }
        double uncertaintyRadius = location.getUncertaintyRadius();
        LocationSource source = location.getSource();
        Intrinsics.checkNotNullExpressionValue(source, "location.source");
        // Uses the same mapping as logSource, so location records and source records describe a
        // source identically.
        SdkOutput mapSource = mapSource(source);
        Date time = location.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "location.time");
        this.dataLogger.onEvent((AndroidSdkOutputRecordType) new AndroidSdkOutputLocationRecord(recordTime, latitude, longitude, sdkOutputFloorId, uncertaintyRadius, mapSource, time));
    }

    private final void logAvailability(LocationAvailability locationAvailability) {
        this.dataLogger.onEvent((AndroidSdkOutputRecordType) new AndroidSdkOutputLocationAvailabilityRecord(getRecordTime(), mapAvailability(locationAvailability)));
    }

    private final void logSource(LocationSource locationSource) {
        this.dataLogger.onEvent((AndroidSdkOutputRecordType) new AndroidSdkOutputLocationSourceRecord(getRecordTime(), mapSource(locationSource)));
    }

    /**
     * Maps the two known values one to one; any other constant throws
     * NoWhenBranchMatchedException.
     */
    private final LocationAvailability2 mapAvailability(LocationAvailability locationAvailability) {
        switch (locationAvailability) {
            case Available:
                return LocationAvailability2.Available;
            case NotAvailable:
                return LocationAvailability2.NotAvailable;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Checks the two known subclasses in order. SellarenLocationSource keeps its map key, plus its
     * map version id when debug information is present and null otherwise. AndroidLocationSource
     * keeps its provider name. Any other subclass is logged as an unknown source whose text is
     * Cannot handle followed by the class's simple name, so an unexpected subclass still produces
     * a record instead of an exception.
     */
    private final SdkOutput mapSource(LocationSource locationSource) {
        if (locationSource instanceof SellarenLocationSource) {
            SellarenLocationSource sellarenLocationSource = (SellarenLocationSource) locationSource;
            MapKey mapKey = sellarenLocationSource.getMapKey();
            Intrinsics.checkNotNullExpressionValue(mapKey, "locationSource.mapKey");
            String value = mapKey.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "locationSource.mapKey.value");
            SellarenLocationSource.DebugInformation debugInformation = sellarenLocationSource.getDebugInformation();
            return new SdkOutputSellarenLocationSource(value, debugInformation != null ? debugInformation.getMapVersionId() : null);
        } else if (locationSource instanceof AndroidLocationSource) {
            String providerName = ((AndroidLocationSource) locationSource).getProviderName();
            Intrinsics.checkNotNullExpressionValue(providerName, "locationSource.providerName");
            return new SdkOutputAndroidLocationSource(providerName);
        } else {
            return new SdkOutputUnknownLocationSource("Cannot handle " + locationSource.getClass().getSimpleName());
        }
    }

    @Override
    public void onHeadingUpdated(Heading heading) {
        Intrinsics.checkNotNullParameter(heading, "heading");
        logHeading(heading);
    }

    @Override
    public void onLocationAvailabilityUpdated(LocationAvailability locationAvailability) {
        Intrinsics.checkNotNullParameter(locationAvailability, "locationAvailability");
        logAvailability(locationAvailability);
    }

    @Override
    public void onLocationSourceUpdated(LocationSource locationSource) {
        Intrinsics.checkNotNullParameter(locationSource, "locationSource");
        logSource(locationSource);
    }

    @Override
    public void onLocationUpdated(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        logLocation(location);
    }
}
