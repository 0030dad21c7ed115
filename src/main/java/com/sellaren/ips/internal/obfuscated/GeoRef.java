package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Georeference for converting coordinates between BIO
 * and BIA coordinate systems.
 */
public class GeoRef implements CoordinateConverter {

  /**
   * Earth radius used by the conversions, in meters.
   */
  private static final double EARTH_RADIUS = 6.3674446571225E06;

  private SlCoordinate2D location;
  private double orientation;
  private double scale;

  /**
   * Copy constructor.
   *
   * @param otherOff The georeference to copy.
   */
  public GeoRef(GeoRef otherOff) {
    // The location is copied here and again in the target constructor, so the copy never shares
    // its location object with the source.
    this(new SlCoordinate2D(otherOff.location), otherOff.orientation,
        otherOff.scale);
  }


  /**
   * Create a georeference from network location, orientation and scale.
   *
   * @param location    network location
   * @param orientation in radians
   * @param scale       unitless conversion factor
   */
  public GeoRef(SlCoordinate2D location, double orientation, double scale) {
    // Defensive copy: later changes to the caller's coordinate do not move this georeference.
    this.location = new SlCoordinate2D(location);
    this.orientation = orientation;
    this.scale = scale;
  }

  /**
   * Calculate the distance between two coordinates.
   *
   * @param from One coordinate.
   * @param to   Another coordinate.
   * @return The distance between the two coordinates, in meters.
   */
  public static double distanceBetween(GeoCoordinate2D from, GeoCoordinate2D to) {
    // Orientation 0 and scale 1 give the raw metric offset in the local north/east frame, so only
    // the length is meaningful.
    XyMetricPoint vector = latLngToOffset(from, to, 0, 1);
    return vector.getLength();
  }

  /**
   * Deserialize an instance of this class from JSON.
   *
   * @param jsonReader Reader.
   * @return The instance of {@link GeoRef} deserialized from the input stream.
   */
  public static GeoRef fromJson(JsonReader2 jsonReader) throws IOException, JsonParseException2 {

    Double orientation = null;
    SlCoordinate2D networkLocation = null;
    Double networkScale = null;

    // Iteration guard against malformed input.
    int counter = 0;

    while( jsonReader.nextToken() != JsonToken.END_OBJECT ) {
      // Counts member tokens, so an object with more than 1000 top-level fields is rejected even
      // if well formed.
      if(counter++ >= 1000) {
        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
      }

      String name = jsonReader.getCurrentName();
      // Advances from the field name to its value; the branches below read the value token.
      jsonReader.nextToken();

      if ("networkOrientation".equals(name)) {
        // JSON carries degrees and the field holds radians; writeJson converts back. For example,
        // 90 degrees becomes about 1.5708.
        orientation = jsonReader.getDoubleValue() * Math.PI / 180; // degrees to radians
      } else if ("networkLocation".equals(name)) {
        networkLocation = SlCoordinate2D.fromJson(jsonReader);
      } else if ("networkScale".equals(name)) {
        networkScale = jsonReader.getDoubleValue();
      } else if (jsonReader.getCurrentToken() != null) { // unknown field
        jsonReader.skipChildren(); // skip the unknown field
      }
    }

    if (orientation == null) {
      throw new MissingFieldException("networkOrientation object is missing");
    }

    if (networkLocation == null) {
      throw new MissingFieldException("networkLocation field is missing");
    }

    // A missing scale defaults to 1.0, which leaves distances unscaled. Orientation and location
    // are required.
    if (networkScale == null) {
      networkScale = 1.0;
    }

    return new GeoRef(networkLocation, orientation, networkScale);
  }

  /**
   * Convert a displacement vector from a BIO space into
   * a displacement vector in the BIA coordinate system.
   *
   * @param vec Vector in BIO.
   * @return Point in BIA.
   */
  public static GeoCoordinate2D offsetToGeo(final XyMetricPoint vec, GeoCoordinate2D location,
                                            double orientation, double scale) {

    // Scale is applied before rotating by the negated orientation. This undoes latLngToOffset,
    // which rotates first and then divides by scale.
    XyMetricPoint biaVec = vec.scale(scale).rotate(-orientation);

    // x is the northward offset: metres divided by the radius give radians, which are then turned
    // into degrees. For example, 1000 m adds about 0.009 degrees.
    double lat = location.getLatitude() + biaVec.getX() * (180 / Math.PI) / EARTH_RADIUS;
    // y is subtracted, so positive y points west. Dividing by the cosine widens the degrees per
    // metre away from the equator; the formula breaks down at the poles, where the cosine is 0.
    double lng = location.getLongitude() - biaVec.getY() * (180 / Math.PI)
        / (Math.cos(location.getLatitude() * Math.PI / 180) * EARTH_RADIUS);

    return new GeoCoordinate2D(lat, lng);
  }

  /**
   * Convert coordinate from a BIO space to a BIA coordinate system.
   * Floor number is taken straight over from BIO coordinate.
   *
   * @param bioCoord BIO {@link XyfMetricPoint}.
   * @return Result BIA coordinate {@link SlCoordinate3D}.
   */
  public static SlCoordinate3D offsetToGeo(final XyfMetricPoint bioCoord, GeoCoordinate2D location,
                                           double orientation, double scale) {

    GeoCoordinate2D biaVec = offsetToGeo(bioCoord.getXy(), location, orientation, scale);
    return new SlCoordinate3D(biaVec.getLatitude(), biaVec.getLongitude(), bioCoord.getFloorNr());
  }

  /**
   * Convert a displacement vector from a BIA space into
   * a displacement vector in the BIO coordinate system.
   *
   * @param coordFrom Coordinate from.
   * @param coordTo   Coordinate to.
   * @return Displacement in BIO from the coordFrom to coordTo.
   */
  public static XyMetricPoint latLngToOffset(GeoCoordinate2D coordFrom, GeoCoordinate2D coordTo,
                                             double orientation, double scale) {

    // A small-angle, equirectangular approximation that is accurate only for short distances. The
    // result points from coordTo to coordFrom.
    double x = ((coordFrom.getLatitude() - coordTo.getLatitude()) * Math.PI / 180) * EARTH_RADIUS;
    // The longitude difference is scaled by the cosine of coordTo's latitude, which is the
    // reference point.
    double y = -((coordFrom.getLongitude() - coordTo.getLongitude()) * Math.PI / 180) * EARTH_RADIUS
        * Math.cos((coordTo.getLatitude() * Math.PI) / 180);

    // A scale of 0 yields infinite or NaN components.
    return new XyMetricPoint(x, y).rotate(orientation).scale(1 / scale);
  }

  /**
   * Convert a BIA coordinate to a BIO coordinate.
   * Floor number is taken straight over from the BIA coordinate.
   *
   * @param biaCoordFrom BIA {@link SlCoordinate3D}.
   * @return Result BIO coordinate {@link XyfMetricPoint}.
   */
  public static XyfMetricPoint geoToOffset(SlCoordinate3D biaCoordFrom,
                                           GeoCoordinate2D networkLocation, double networkOrientation, double networkScale) {

    XyMetricPoint bioVec = latLngToOffset(biaCoordFrom.toSlCoordinate2D(), networkLocation,
        networkOrientation, networkScale);
    return new XyfMetricPoint(bioVec, biaCoordFrom.getFloorNumber());
  }

  /**
   * Both delta methods compute the same value in radians. The result is not wrapped into any
   * range.
   */
  public double headingDelta(double heading) {

    return orientation - heading;
  }

  public SlCoordinate2D getLocation() {
    return location;
  }

  @Override
  public SlCoordinate3D toCoordinate(XyfMetricPoint bioCoord) {

    return GeoRef.offsetToGeo(bioCoord, location, orientation, scale);
  }

  @Override
  public XyfMetricPoint toMetricPoint(SlCoordinate3D biaCoord) {

    return geoToOffset(biaCoord, location, orientation, scale);
  }

  /**
   * Write this object's JSON payload to the stream.
   *
   * @param jsonWriter Stream to write to.
   * @throws IOException Forwarded from the writer.
   */
  public void writeJson(JsonWriter2 jsonWriter) throws PayloadItem, IOException {

    jsonWriter.writeRaw("\n");
    // Converted back to degrees so the output matches what fromJson expects.
    jsonWriter.writeNumberField("networkOrientation", orientation * 180 / Math.PI);
    jsonWriter.writeRaw("\n");
    jsonWriter.writeObjectFieldStart("networkLocation");
    location.toJson(jsonWriter);
    jsonWriter.writeEndObject();
    jsonWriter.writeRaw("\n");
    jsonWriter.writeNumberField("networkScale", scale);
  }

  public double angleDelta(double heading) {

    return orientation - heading;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GeoRef geoRef = (GeoRef) o;

    if (Double.compare(geoRef.orientation, orientation) != 0) return false;
    if (Double.compare(geoRef.scale, scale) != 0) return false;
    // The location is compared by value; the constructors never leave it null.
    return location != null ? location.equals(geoRef.location) : geoRef.location == null;

  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    result = (location != null ? location.hashCode() : 0);
    temp = Double.doubleToLongBits(orientation);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(scale);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "GeoRef{" +
        "networkLocation=" + location +
        ", networkOrientation=" + orientation +
        ", networkScale=" + scale +
        '}';
  }

}
