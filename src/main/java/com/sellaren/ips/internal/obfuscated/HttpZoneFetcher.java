/*
 * Downloads the zone list of one building through the ApiClient and converts each server record
 * into a Zone2 keyed by a GeometryId. fetchZones builds the endpoint from the map id. It returns
 * FAILED_SERVER_COMMUNICATION as a Left when the request throws or the response has no zone list;
 * otherwise it wraps the result of convertZones in a Right. convertZones picks a circle, rectangle
 * or polygon geometry from the record's subtype, placing every point on the floor mapped from the
 * record's floor id, and drops any record whose geometry construction throws.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.internal.lib.dto.CoordinateDTO;
import com.sellaren.ips.internal.lib.dto.ZoneDTO;
import com.sellaren.ips.internal.lib.dto.ZoneListDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class HttpZoneFetcher implements ZoneFetcher {
    private final ApiClient httpClient;

    public HttpZoneFetcher(ApiClient apiClient) {
        Intrinsics.checkNotNullParameter(apiClient, "httpClient");
        httpClient = apiClient;
    }

    // 将服务器返回的zone转换为内部的zone对象，转换失败的跳过
    private Map<GeometryId, Zone2> convertZones(List<? extends ZoneDTO> zones) {
        // Pairs are collected first and turned into a map at the end; for duplicate sellaren ids the
        // map's handling of repeated keys decides which zone remains.
        Collection<Pair<GeometryId, Zone2>> pairs = new ArrayList<>();
        for (ZoneDTO zoneDTO : zones) {
            // The map key and the zone's own zoneId are both built from this same sellaren id
            // string. This call sits outside any try, so a null id throws out of convertZones and
            // fetchZones.
            String str = zoneDTO.getSellarenId().toString();
            Intrinsics.checkNotNullExpressionValue(str, "it.sellarenId.toString()");
            GeometryId geometryId = new GeometryId(str);
            // Computed once per record, so every point of a zone shares one floor.
            FloorNumber floorNumber = AvailabilityMapper.toInternalFloor(new FloorId(zoneDTO.getFloorId()));
            CoordinateFilter filter;
            if (zoneDTO instanceof ZoneDTO.Circle) {
                try {
                    SlCoordinate3D center = new SlCoordinate3D(((ZoneDTO.Circle) zoneDTO).getLatitude(), ((ZoneDTO.Circle) zoneDTO).getLongitude(), floorNumber);
                    filter = new CircularZone(geometryId, center, ((ZoneDTO.Circle) zoneDTO).getRadius());
                } catch (Exception e) {
                    filter = null;
                }
            } else if (zoneDTO instanceof ZoneDTO.Rectangle) {
                try {
                    SlCoordinate3D base = new SlCoordinate3D(((ZoneDTO.Rectangle) zoneDTO).getBaseLatitude(), ((ZoneDTO.Rectangle) zoneDTO).getBaseLongitude(), floorNumber);
                    SlCoordinate3D edge1 = new SlCoordinate3D(((ZoneDTO.Rectangle) zoneDTO).getEdge1Latitude(), ((ZoneDTO.Rectangle) zoneDTO).getEdge1Longitude(), floorNumber);
                    SlCoordinate3D edge2 = new SlCoordinate3D(((ZoneDTO.Rectangle) zoneDTO).getEdge2Latitude(), ((ZoneDTO.Rectangle) zoneDTO).getEdge2Longitude(), floorNumber);
                    // GeoEdge receives the base point first, then the two edge points in the order
                    // the record gives them.
                    filter = new GeoEdge(geometryId, base, edge1, edge2);
                } catch (Exception e2) {
                    filter = null;
                }
            } else if (zoneDTO instanceof ZoneDTO.Polygon) {
                try {
                    List<CoordinateDTO> coordinates = ((ZoneDTO.Polygon) zoneDTO).getCoordinates();
                    if (coordinates == null) {
                        // A missing coordinate list throws here so that the catch below turns it
                        // into a skipped zone.
                        Intrinsics.throwNpe();
                    }
                    Iterable<CoordinateDTO> iterable = coordinates;
                    Collection arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                    for (CoordinateDTO coordinate : iterable) {
                        arrayList.add(new SlCoordinate3D(coordinate.getLatitude(), coordinate.getLongitude(), floorNumber));
                    }
                    List list = (List) arrayList;
                    filter = new PolygonGeometry(geometryId, list);
                } catch (Exception e3) {
                    filter = null;
                }
            } else {
                // An unknown ZoneDTO subtype throws from here, and no try covers this path, so the
                // exception leaves fetchZones unhandled.
                throw new NoWhenBranchMatchedException();
            }
            if (filter != null) {
                // 保存geometryId对应的zone对象，未按楼层过滤
                String zoneIdStr = zoneDTO.getSellarenId().toString();
                Intrinsics.checkNotNullExpressionValue(zoneIdStr, "it.sellarenId.toString()");
                GeometryId zoneId = new GeometryId(zoneIdStr);
                // A null external id, if the record can hold one, becomes the text "null" here,
                // while the ids below call toString and would throw.
                String externalId = String.valueOf(zoneDTO.getExternalId());
                String buildingId = zoneDTO.getBuildingId().toString();
                Intrinsics.checkNotNullExpressionValue(buildingId, "it.buildingId.toString()");
                FloorId floorId = new FloorId(zoneDTO.getFloorId());
                String sliVersionId = zoneDTO.getSliVersionId().toString();
                Intrinsics.checkNotNullExpressionValue(sliVersionId, "it.sliVersionId.toString()");
                String slnrVersionId = zoneDTO.getSlnrVersionId().toString();
                Intrinsics.checkNotNullExpressionValue(slnrVersionId, "it.slnrVersionId.toString()");
                boolean active = zoneDTO.isActive();
                Zone2 zone = new Zone2(zoneId, externalId, buildingId, floorId, sliVersionId, slnrVersionId, active, filter);
                pairs.add(new Pair<>(geometryId, zone));
            }
        }
        return Collections2.toMap((Iterable) pairs);
    }

    @Override
    public Either<ZoneDetectionError, Map<GeometryId, Zone2>> fetchZones(String mapId) {
        Intrinsics.checkNotNullParameter(mapId, "mapId");
        // The map id is inserted as is, so mapId "b1" requests /api/v1/buildings/b1/zones.
        String endpoint = "/api/v1/buildings/" + mapId + "/zones";
        ZoneListDTO zoneDTO;
        try {
            zoneDTO = httpClient.getObject(endpoint, ZoneListDTO.class);
        } catch (Exception error) {
            return new Either.Left(ZoneDetectionError.FAILED_SERVER_COMMUNICATION);
        }

        List<ZoneDTO> zones = zoneDTO.getZones();

        if (zones != null) {
            // Conversion runs outside the try, so its exceptions are not turned into a Left; an
            // empty list, or one whose records are all skipped, still yields a Right.
            return new Either.Right(convertZones(zones));
        }

        // 没有zone列表时返回失败
        return new Either.Left(ZoneDetectionError.FAILED_SERVER_COMMUNICATION);
    }
}
