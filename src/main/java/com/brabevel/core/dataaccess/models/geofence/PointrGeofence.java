/*
 * Holds a geofence as plain mutable Java values: identifier, name, a geometry type code with its
 * coordinate list, a radius, attached events and the enclosing circle. The constructor is
 * package-private, but public setters let any caller change each field later. Lists are stored and
 * returned by reference, so callers share them with this object. equals compares most fields, with
 * a tolerance for radius, and hashCode uses a subset of those fields, so equal objects still hash
 * alike.
 */
package com.brabevel.core.dataaccess.models.geofence;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PointrGeofence implements Serializable {

    private long identifier;
    private String name;
    private int geometryType;
    private List<LatLon> geometryCoordinates;

    private double radius;

    private List<GeofenceEvent> events;

    /*
     * The smallest bounding circle that completely encloses the geofence.
     */
    private LatLon enclosingCircleCenter;
    private double enclosingCircleRadius;

    /**
     * radius and enclosingCircleRadius are both double, so swapping those arguments compiles
     * without error; enclosingCircleRadius comes before enclosingCircleCenter here, the reverse of
     * the field order.
     */
    PointrGeofence(
            long identifier,
            String name,
            int geometryType,
            List<LatLon> geometryCoordinates,
            double radius,
            List<GeofenceEvent> events,
            double enclosingCircleRadius,
            LatLon enclosingCircleCenter) {
        this.identifier = identifier;
        this.name = name;
        this.geometryType = geometryType;
        this.geometryCoordinates = geometryCoordinates;
        this.radius = radius;
        this.events = events;
        this.enclosingCircleCenter = enclosingCircleCenter;
        this.enclosingCircleRadius = enclosingCircleRadius;
    }

    public LatLon getEnclosingCircleCenter() {
        return enclosingCircleCenter;
    }

    public void setEnclosingCircleCenter(LatLon enclosingCircleCenter) {
        this.enclosingCircleCenter = enclosingCircleCenter;
    }

    public double getEnclosingCircleRadius() {
        return enclosingCircleRadius;
    }

    public void setEnclosingCircleRadius(double enclosingCircleRadius) {
        this.enclosingCircleRadius = enclosingCircleRadius;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(int geometryType) {
        this.geometryType = geometryType;
    }

    public List<LatLon> getGeometryCoordinates() {
        return geometryCoordinates;
    }

    public void setGeometryCoordinates(List<LatLon> geometryCoordinates) {
        this.geometryCoordinates = geometryCoordinates;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public List<GeofenceEvent> getEvents() {
        return events;
    }

    public void setEvents(List<GeofenceEvent> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        // Printing events calls each GeofenceEvent's toString, which reads its values from native
        // code.
        return "PointrGeofence [identifier=" + identifier + ", name=" + name + ", geometryType=" + geometryType + ", geometryCoordinates="
                + geometryCoordinates + ", radius=" + radius + ", events=" + events + ", enclosingCircleCenter=" + enclosingCircleCenter + ", enclosingCircleRadius=" + enclosingCircleRadius
                + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof lets subclass instances compare equal, unlike the getClass check in
        // GeofenceEvent.
        if (!(obj instanceof PointrGeofence)) {
            return false;
        }
        PointrGeofence pointrGeofence = (PointrGeofence) obj;

        // Every comparison runs before the results are combined, and each one dereferences the
        // argument's field, so a null events list, name, coordinate list or center on the argument
        // throws NullPointerException instead of returning false.
        boolean isEventsEqual = pointrGeofence.getEvents().equals(this.getEvents());
        boolean isIdentifierEqual = (pointrGeofence.getIdentifier() == this.getIdentifier());
        boolean isNameEqual = pointrGeofence.getName().equals(this.getName());
        boolean isGeometryCoordinatesEqual = pointrGeofence.getGeometryCoordinates().equals(this.getGeometryCoordinates());
        // Radii within 0.00001 count as equal; for example, 10.0 and 10.000005 match. Leaving
        // radius out of hashCode keeps such near-equal pairs from getting different hashes.
        boolean isRadiusEqual = (Math.abs(pointrGeofence.getRadius() - this.getRadius()) < 0.00001);
        // Double.compare is exact, but it treats NaN as equal to NaN and 0.0 as different from
        // -0.0, which matches how the boxed Double is hashed in hashCode.
        boolean isEnclosingCircleRadiusEqual = (Double.compare(pointrGeofence.getEnclosingCircleRadius(), this.getEnclosingCircleRadius()) == 0);
        boolean isEnclosingCircleCenterEqual = (pointrGeofence.getEnclosingCircleCenter().equals(this.getEnclosingCircleCenter()));

        // Geometry type is not part of equality; hashCode leaves out geometry type and radius.
        return isEventsEqual
                && isIdentifierEqual
                && isNameEqual
                && isGeometryCoordinatesEqual
                && isRadiusEqual
                && isEnclosingCircleCenterEqual
                && isEnclosingCircleRadiusEqual;
    }

    @Override
    public int hashCode() {
        // Hashing events calls GeofenceEvent.hashCode on each element, which reads every event
        // from native code.
        return Objects.hash(events, identifier, name, geometryCoordinates, enclosingCircleCenter, enclosingCircleRadius);
    }

}
