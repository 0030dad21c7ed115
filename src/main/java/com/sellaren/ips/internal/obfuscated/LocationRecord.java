/*
 * Stores one location sample with time, accuracy, heading, step count, power mode and wifi
 * measurements, and converts it to and from JSON. LocationBuffer creates records through the
 * AppState2 constructor and merges them through addSteps. LocationRecordSerializer writes every
 * field, using explicit JSON nulls for missing optional numbers, and reads them back into its own
 * fields before build creates the record. When reading, dataTime, location and sensorPowerMode are
 * required, while uncertaintyRadius, heading and steps may stay null.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO DTO for location records
 */
public class LocationRecord implements JsonModel {
   /** Epoch in Millis */
   private Long dataTime;
   /** Recorded location */
   private SlCoordinate3D location;


   /** Accuracy of location */
   private Double uncertaintyRadius = null;
   /** Heading */
   private Double heading = null;
   /** Number of steps if available */
   private Integer steps = null;
   /** Powermode of SDK while location was detected */
   private AppState sensorPowerMode;

   /** List of wifi measurements belonging to the location */


   public List<AndroidWifiMeasurement> getWifiList() {
      // Returns the live list, not a copy, so changes by callers reach this record.
      return wifiList;
   }

   /**
    * Starts empty and only the seven-argument constructor replaces it, so records made by
    * LocationBuffer carry no wifi data and are the ones removeRecordsWithoutWifi drops.
    */
   private List<AndroidWifiMeasurement> wifiList = new ArrayList<AndroidWifiMeasurement>();



   /**
    * Base constructor that the other two chain into.
    */
   public LocationRecord(Long dataTime, SlCoordinate3D location, Double uncertaintyRadius, Double heading, Integer
         steps, AppState sensorPowerMode) {
      super();
      this.dataTime = dataTime;
      this.location = location;
      this.uncertaintyRadius = uncertaintyRadius;
      this.heading = heading;
      this.steps = steps;
      this.sensorPowerMode = sensorPowerMode;
   }

   /** Creates a DTO from a list of AndroidWifiMeasurements. */
   public LocationRecord(Long dataTime, SlCoordinate3D location, Double uncertaintyRadius, Double heading, Integer
         steps, AppState sensorPowerMode,
                         List<AndroidWifiMeasurement> wifiList) {
      // The passed list replaces the empty default and is kept by reference.
      this(dataTime, location, uncertaintyRadius, heading, steps, sensorPowerMode);
      this.wifiList = wifiList;
   }

   public LocationRecord(Long dataTime, SlCoordinate3D location, Double uncertaintyRadius, Double heading, Integer steps, AppState2 lastApplicationState) {
      // Turns the AppState2 into an AppState through its label string before chaining.
      this(dataTime, location, uncertaintyRadius, heading, steps, AppState.fromLabel(lastApplicationState.getLabel()));
   }

   public SlCoordinate3D getLocation() {
      return location;
   }

   /** Adds the given number of steps. */
   public void addSteps(int steps) {
      // steps is unboxed, so it must be non-null, and the sum is boxed back. Example: a record
      // with 3 steps given addSteps(2) ends with 5.
      this.steps += steps;
   }

   public Integer getSteps() {
      return steps;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      LocationRecord other = (LocationRecord) obj;
      if (dataTime == null) {
         if (other.dataTime != null)
            return false;
      } else if (!dataTime.equals(other.dataTime))
         return false;
      if (heading == null) {
         if (other.heading != null)
            return false;
      } else if (!heading.equals(other.heading))
         return false;
      if (location == null) {
         if (other.location != null)
            return false;
      } else if (!location.equals(other.location))
         return false;
      // sensorPowerMode is compared by reference with !=, while the other fields use equals with
      // null matching only null.
      if (sensorPowerMode != other.sensorPowerMode)
         return false;
      if (steps == null) {
         if (other.steps != null)
            return false;
      } else if (!steps.equals(other.steps))
         return false;
      if (uncertaintyRadius == null) {
         if (other.uncertaintyRadius != null)
            return false;
      } else if (!uncertaintyRadius.equals(other.uncertaintyRadius))
         return false;
      if (wifiList == null) {
         if (other.wifiList != null)
            return false;
      } else if (!wifiList.equals(other.wifiList))
         return false;
      return true;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      // Starts at 1 and folds in each field as result*31 + hash, in the same order as equals.
      // Example: with all seven fields null the result is 31^7 = 27512614111, which wraps in int
      // arithmetic to 1742810335.
      int result = 1;
      result = prime * result + ((dataTime == null) ? 0 : dataTime.hashCode());
      result = prime * result + ((heading == null) ? 0 : heading.hashCode());
      result = prime * result + ((location == null) ? 0 : location.hashCode());
      result = prime * result + ((sensorPowerMode == null) ? 0 : sensorPowerMode.hashCode());
      result = prime * result + ((steps == null) ? 0 : steps.hashCode());
      result = prime * result + ((uncertaintyRadius == null) ? 0 : uncertaintyRadius.hashCode());
      result = prime * result + ((wifiList == null) ? 0 : wifiList.hashCode());
      return result;
   }

   /** Serialize DTO into JSON. */
   public static class LocationRecordSerializer extends JsonTypeAdapter {
      /** Epoch in Millis */
      Long dataTime = null;
      /** Recorded location */
      SlCoordinate3D location = null;
      /** Accuracy of location */
      Double uncertaintyRadius = null;

      /** Heading */
      Double heading = null;

      /** Number of steps if available */
      Integer steps = null;

      /** Powermode of SDK while location was detected */
      AppState sensorPowerMode = null;

      /** List of wifi measurements belonging to the location */
      List<AndroidWifiMeasurement> wifiList = new ArrayList<AndroidWifiMeasurement>();

      /**
       * Passes the wifi list that readField filled, empty if no wifiList array appeared.
       */
      public LocationRecord build() throws JsonException {
         return new LocationRecord(dataTime, location, uncertaintyRadius, heading, steps, sensorPowerMode, wifiList);
      }

      @Override
      public void writeValue(JsonWriter2 writer, JsonModel value) throws PayloadItem, IOException {
         writeLocationRecord(writer, (LocationRecord) value);
      }

      public void writeLocationRecord(JsonWriter2 writer, LocationRecord locationRecord) throws PayloadItem,
            IOException {
         // dataTime is unboxed and location.toJson is called, so both must be non-null to write.
         writer.writeLong("dataTime", locationRecord.dataTime.longValue());
         writer.beginObject("location");
         locationRecord.location.toJson(writer);
         writer.endObject();
         // Missing optional numbers are written as explicit null fields rather than left out, and
         // readField keeps such nulls as null.
         if (locationRecord.uncertaintyRadius != null) {
            writer.writeDouble("uncertaintyRadius", locationRecord.uncertaintyRadius.doubleValue());
         } else {
            writer.writeNullField("uncertaintyRadius");
         }
         if (locationRecord.heading != null) {
            writer.writeDouble("heading", locationRecord.heading.doubleValue());
         } else {
            writer.writeNullField("heading");
         }
         if (locationRecord.steps != null) {
            writer.writeInt("steps", locationRecord.steps.intValue());
         } else {
            writer.writeNullField("steps");
         }
         // Writes the power mode's label, the form readField passes back to AppState.fromLabel.
         writer.writeString("sensorPowerMode", locationRecord.sensorPowerMode.getLabel());

         writer.beginArray("wifiList");
         for (AndroidWifiMeasurement wifi : locationRecord.wifiList) {
            // A new adapter is created for each measurement.
            AndroidWifiMeasurement.Adapter adapter = new AndroidWifiMeasurement.Adapter();
            adapter.writeObject(writer, wifi);

         }
         writer.endArray();
      }

      @Override
      public boolean readField(String fieldName, JsonReader2 reader) throws IOException,
            JsonException, ServiceException {
         if ("dataTime".equals(fieldName)) {
            dataTime = reader.nextLong();
         } else if ("location".equals(fieldName)) {
            // The nested location object is parsed by SlCoordinate3D.fromJson2.
            location = SlCoordinate3D.fromJson2(reader);
         } else if ("uncertaintyRadius".equals(fieldName)) {
            // If the current token is a JSON null, the field keeps its null default; the same
            // check guards heading and steps.
            if (reader.getCurrentToken() != JsonToken.VALUE_NULL) {
               uncertaintyRadius = reader.nextDouble();
            }
         } else if ("heading".equals(fieldName)) {
            if (reader.getCurrentToken() != JsonToken.VALUE_NULL) {
               heading = reader.nextDouble();
            }
         } else if ("steps".equals(fieldName)) {
            if (reader.getCurrentToken() != JsonToken.VALUE_NULL) {
               steps = reader.nextInt();
            }
         } else if ("sensorPowerMode".equals(fieldName)) {
            sensorPowerMode = AppState.fromLabel(reader.nextString());
         } else if ("wifiList".equals(fieldName)) {

            // Reads measurements until the array ends, each with a fresh adapter, appending them
            // to the serializer's list.
            while (reader.nextToken() != JsonToken.END_ARRAY) {
               AndroidWifiMeasurement wifiMeas = (AndroidWifiMeasurement) new AndroidWifiMeasurement.Adapter().readObject(reader);
               wifiList.add(wifiMeas);
            }
         } else {
            // Unknown field names report false to the caller.
            return false;
         }
         return true;
      }

      @Override
      public void validate() throws MissingFieldException {
         // Only these three are required; the optional numbers may be absent or null and wifiList
         // defaults to empty.
         if (dataTime == null) {
            throw new MissingFieldException("dataTime field is missing");
         }
         if (location == null) {
            throw new MissingFieldException("location field is missing");
         }
         if (sensorPowerMode == null) {
            throw new MissingFieldException("sensorPowerMode field is missing");
         }
      }

      @Override
      public LocationRecordSerializer newAdapter() {
         return new LocationRecordSerializer();
      }

      @Override
      public JsonModel createResult() throws JsonException {
         return build();
      }
   }

}
