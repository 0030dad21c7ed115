package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Storage for locations in memory during the runtime of the sdk. Thread safe implementation. Limits record capacity and provides functions to merge and
 * clear and retrieve parts of stored records.
 */
public class LocationBuffer {

   /** Minimum interval to accept new locations in millis */
   private int intervalMs;

   /** Timestamp of last accepted location in millis */
   private long lastTimestamp;
   /** Last accepted location */
   private SlCoordinate3D lastLocation;
   private Validatable settings;
   private int pendingSteps = 0;
   private ArrayList<LocationRecord> records;
   private int backoffFactor;
   /**
    * Initializes a buffer with default minimum interval of 2 seconds and empty location
    * record.
    */
   public LocationBuffer(Validatable settings) {
      backoffFactor = 1;
      intervalMs = 2000;
      // The first location is accepted only once the interval has passed since construction.
      lastTimestamp = ArrayFilters.nowMillis();
      lastLocation = null;
      this.settings = settings;
      records = new ArrayList<LocationRecord>();
   }

   /**
    * Drops every second record, starting with the newest one. The steps of each dropped record are added to the record following it; the steps of the
    * newest record are kept for the next added record. At least one record needs to be in the buffer.
    */
   public synchronized void mergeRecords() {
      int maxIndex = records.size() - 1;
      // The newest record's steps are carried into pendingSteps because that record is always
      // removed.
      pendingSteps += records.get(maxIndex).getSteps().intValue();
      // With 5 records, indexes 4, 2 and 0 are removed; the steps of 2 go to 3 and the steps of 0
      // go to 1.
      for (int i = maxIndex; i >= 0; i -= 2) {
         if (i < maxIndex) {
            records.get(i + 1).addSteps(records.get(i).getSteps().intValue());
         }
         records.remove(i);
      }
   }

   /** Clears the buffer removing all records. */
   public synchronized void clear() {
      records.clear();
      // Wakes one thread waiting in takeBatch.
      notify();
   }

   /** Removes all records with empty wifiList object from the buffer. */
   public synchronized void removeRecordsWithoutWifi() {
      Iterator<LocationRecord> it = records.iterator();
      while (it.hasNext()) {
         LocationRecord locationRecord = it.next();
         if (locationRecord.getWifiList().isEmpty()) {
            it.remove();
         }
      }
   }

   /** Used for counting steps independently of locations */
   public synchronized void incrementSteps() {
      pendingSteps++;
   }

   /** Drops the given number of oldest records from the buffer. */
   public synchronized void discardOldest(int count) {
      for (int i = 0; i < count; i++) {
         if (!records.isEmpty()) {
            records.remove(0);
         }
      }
   }

   /**
    * Creates a new LocationRecord from provided parameters and adds it to the buffer if the location is confirmed or the settings allow it, the minimum
    * interval has passed and the distance to the last accepted location is more than 2. If the maximum number of records in the buffer is reached, half of
    * the records are merged and the interval is doubled. Provided parameters are forwarded to a new {@link LocationRecord}
    */
   public synchronized void addLocation(SlCoordinate3D location,
                                        double uncertaintyRadius,
                                        double heading,
                                        LocationStatus status,
                                        PositioningSource origin,
                                        AppState2 lastApplicationState) {
      // Back-off resets once the buffer has drained to 25 records or fewer.
      if (records.size() <= 25) {
         backoffFactor = 1;
      }
      long currentTimestamp = ArrayFilters.nowMillis();
      long timeDifference = currentTimestamp - lastTimestamp;
      double spatialDifference = lastLocation != null ? GeoRef.distanceBetween(location, lastLocation) : Double.MAX_VALUE;
      if (status.equals(LocationStatus.CONFIRMED) || settings.isValid()) {
         // Example: with a 2000 ms interval and a back-off factor of 4, records need 8000 ms
         // between them.
         if (timeDifference >= intervalMs * backoffFactor && spatialDifference > 2) {
            // At 4000 records about half are merged and the accept interval doubles.
            if (records.size() >= 4000) {
               mergeRecords();
               backoffFactor = backoffFactor * 2;
            }
            LocationRecord fix = new LocationRecord(
                  currentTimestamp,
                  location,
                  uncertaintyRadius,
                  heading,
                  pendingSteps,
                  lastApplicationState);
            records.add(fix);
            lastTimestamp = currentTimestamp;
            lastLocation = fix.getLocation();
            // Steps counted since the last record were stored with the new record, so the counter
            // restarts.
            pendingSteps = 0;
            notify();
         }
      }
   }

   /**
    * Returns a list of at most 25 of the oldest {@link LocationRecord} objects, waiting while the buffer is empty. The returned records stay in the buffer.
    */
   synchronized public List<LocationRecord> takeBatch() {
      int limit;
      if (records.isEmpty()) {
         try {
            // A single wait with no re-check, so a wake-up that finds the buffer still empty
            // yields an empty batch.
            wait();
         } catch (InterruptedException e) {
            // Interruption returns an empty list.
            return Collections.emptyList();
         }
      }

      // Example: with 40 records, the 25 oldest are returned; with 7, all 7 are returned.
      limit = records.size() < 25 ? records.size() : 25;

      ArrayList<LocationRecord> bundle = new ArrayList<LocationRecord>(limit);
      for (int i = 0; i < limit; i++) {
         bundle.add(records.get(i));
      }
      return bundle;
   }

   /** @return the number of records currently in the buffer. */
   public synchronized int size() {
      return records.size();
   }

   /**
    * Sets the minimum time interval between two accepted locations.
    */
   public void setIntervalMs(int ms) {
      // Not synchronized, so another thread may see the new value late.
      this.intervalMs = ms;
   }
}
