/*
 * Holds one batch of location records for a device session plus its send time, and converts it to
 * and from JSON. LocationBatchSerializer writes the id and time and then each record through a
 * LocationRecordSerializer. On reading, readField fills the serializer's own fields one name at a
 * time, validate demands the id and time, and createResult builds the batch. equals and hashCode
 * cover all three fields, with null matching only null.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO DTO for session or parts of a session. A list of LocationRecords sorted by time.
 */
public class LocationBatch implements JsonModel {
   /** Id of the session the locations belong to */
   private String deviceSessionId;
   /** Epoch in Millis */
   private Long sentDeviceTime;
   /** List of location records */
   private List<LocationRecord> locationList;

   /**
    * The list is stored by reference as given, not copied.
    */
   public LocationBatch(String deviceSessionId, Long sentDeviceTime, List<LocationRecord> locationList) {
      super();
      this.deviceSessionId = deviceSessionId;
      this.sentDeviceTime = sentDeviceTime;
      this.locationList = locationList;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null || getClass() != obj.getClass())
         return false;
      LocationBatch other = (LocationBatch) obj;
      if (deviceSessionId != null ? !deviceSessionId.equals(other.deviceSessionId) : other.deviceSessionId != null)
         return false;
      if (sentDeviceTime != null ? !sentDeviceTime.equals(other.sentDeviceTime) : other.sentDeviceTime != null)
         return false;
      if (locationList != null ? !locationList.equals(other.locationList) : other.locationList != null)
         return false;
      return true;
   }

   @Override
   public int hashCode() {
      // Example: with all fields null the result is 0; with only sentDeviceTime set, hash t, it
      // becomes 31*t, since each later step multiplies by 31 and adds the next field's hash.
      int result = deviceSessionId != null ? deviceSessionId.hashCode() : 0;
      result = 31 * result + (sentDeviceTime != null ? sentDeviceTime.hashCode() : 0);
      result = 31 * result + (locationList != null ? locationList.hashCode() : 0);
      return result;
   }

   /** Serialize DTO into JSON */
   public static class LocationBatchSerializer extends JsonTypeAdapter {
      /** Id of the session the locations belong to */
      String deviceSessionId = null;
      /** Epoch in Millis */
      Long sentDeviceTime = null;
      /** List of location records */
      List<LocationRecord> locationList = new ArrayList<LocationRecord>();

      /**
       * Builds from whatever the reads left in the fields; locationList is the very list readField
       * appended to, empty if no array was read.
       */
      public LocationBatch build() throws JsonException {
         return new LocationBatch(deviceSessionId, sentDeviceTime, locationList);
      }

      @Override
      public void writeValue(JsonWriter2 writer, JsonModel value) throws PayloadItem, IOException {
         writeLocationBatch(writer, (LocationBatch) value);
      }

      public void writeLocationBatch(JsonWriter2 writer, LocationBatch locationBatch) throws PayloadItem, IOException {
         writer.writeString("deviceSessionId", locationBatch.deviceSessionId);
         // longValue unboxes sentDeviceTime, so writing a batch with a null time throws
         // NullPointerException; deviceSessionId goes to writeString as is.
         writer.writeLong("sentDeviceTime", locationBatch.sentDeviceTime.longValue());
         writer.beginArray("locationList");

         // One record adapter serves the whole array.
         LocationRecord.LocationRecordSerializer adapter = new LocationRecord.LocationRecordSerializer();
         for (LocationRecord record : locationBatch.locationList)
            adapter.writeObject(writer, record);

         writer.endArray();
      }

      @Override
      public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {
         if ("deviceSessionId".equals(fieldName)) {
            deviceSessionId = reader.nextString();
         } else if ("sentDeviceTime".equals(fieldName)) {
            sentDeviceTime = reader.nextLong();
         } else if ("locationList".equals(fieldName)) {
            // Consumes tokens until the array closes, reading each record with a fresh serializer
            // because a serializer keeps read values in its own fields.
            while (reader.nextToken() != JsonToken.END_ARRAY) {
               LocationRecord record = (LocationRecord) new LocationRecord.LocationRecordSerializer().readObject(reader);
               locationList.add(record);
            }
         } else {
            // Unknown names report false to the caller.
            return false;
         }
         return true;
      }

      @Override
      public void validate() throws MissingFieldException {
         // locationList is not checked, so a batch with no records passes.
         if (deviceSessionId == null) {
            throw new MissingFieldException("deviceSessionId field is missing");
         }
         if (sentDeviceTime == null) {
            throw new MissingFieldException("sentDeviceTime field is missing");
         }
      }

      @Override
      public LocationBatchSerializer newAdapter() {
         return new LocationBatchSerializer();
      }

      @Override
      public JsonModel createResult() throws JsonException {
         // Delegates to build with the fields gathered so far.
         return build();
      }
   }
}
