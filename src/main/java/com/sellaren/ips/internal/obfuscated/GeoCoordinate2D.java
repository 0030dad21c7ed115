/*
 * Serializable latitude/longitude pair that reads itself from JSON and writes itself to JSON
 * through the reader and writer wrappers. parseJson walks the fields of an object until its
 * closing token, keeps latitude and longitude, skips every other field, and then requires both
 * values. toJson writes under the same two field names. Equality and hashing use the exact bit
 * patterns of both doubles, and the exact class check means a subclass instance never equals a
 * plain GeoCoordinate2D.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class GeoCoordinate2D implements Serializable {

   /**
    * These fields are protected so that subclasses can read the coordinates directly when they
    * build copies or text.
    */
   protected double latitude;
   protected double longitude;

   public GeoCoordinate2D(final double latitude, final double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public GeoCoordinate2D(final GeoCoordinate2D src) {
      this.latitude = src.getLatitude();
      this.longitude = src.getLongitude();
   }

   /**
    * Expects the reader to be positioned inside an object. Each pass of the loop reads a field
    * name, advances to its value, and then either stores the value or skips it.
    */
   public static GeoCoordinate2D parseJson(final JsonReader2 reader) throws IOException, JsonParseException2 {
      Double tmpLatitude = null;
      Double tmpLongitude = null;
      int count = 0;
      while (reader.nextToken() != JsonToken.END_OBJECT) {
         // Caps the loop at 1000 fields, so a stream that never yields END_OBJECT ends in a parse
         // error instead of looping forever.
         if (count++ >= 1000) {
            throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
         }

         final String name = reader.getCurrentName();
         reader.nextToken();
         if ("latitude".equals(name)) {
            tmpLatitude = reader.getDoubleValue();
         } else if ("longitude".equals(name)) {
            tmpLongitude = reader.getDoubleValue();
         } else if (reader.getCurrentToken() != null) {
            reader.skipChildren();
         }
      }
      // The Double locals start as null so that a missing field can be detected; a value of 0.0
      // still counts as present.
      if (tmpLatitude == null) {
         throw new MissingFieldException("latitude field is missing");
      }
      if (tmpLongitude == null) {
         throw new MissingFieldException("longitude field is missing");
      }
      return new GeoCoordinate2D(tmpLatitude, tmpLongitude);
   }

   /**
    * Writes only the two fields; opening and closing the enclosing object is left to the caller.
    */
   public void toJson(final JsonWriter2 writer) throws PayloadItem, IOException {
      writer.writeDoubleField("latitude", latitude);
      writer.writeDoubleField("longitude", longitude);
   }

   /**
    * @return the latitude
    */
   public double getLatitude() {
      return latitude;
   }

   /**
    * @return the longitude
    */
   public double getLongitude() {
      return longitude;
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      final GeoCoordinate2D other = (GeoCoordinate2D) obj;
      // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, which keeps equals
      // consistent with hashCode.
      if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) {
         return false;
      }
      if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      long temp;
      temp = Double.doubleToLongBits(latitude);
      // Each 64-bit pattern is folded into an int by XORing its two halves, and the results are
      // combined with the multiplier 31.
      result = prime * result + (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(longitude);
      result = prime * result + (int) (temp ^ (temp >>> 32));
      return result;
   }

   @Override
   public String toString() {
      return "GeoCoordinate2D [latitude=" + latitude + ", longitude=" + longitude + "]";
   }

}
