package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sends a [LocationBatch] to the backend.
 */
public final class LocationUploader {
   /**
    * Sends a batch of locations to the analytics service.
    * When an exception occurs during upload the exception is logged and caught and you receive false.
    *
    * @param apiKey SDK apiKey
    * @param mapId map for which the session was used
    * @param locationList [LocationBatch] containing the session details
    *
    * @return true when it ran through without exception, not guaranteed to be successful
    */
   public boolean uploadLocations(String apiKey, String mapId, LocationBatch locationList) {
      Intrinsics.checkNotNullParameter(apiKey, "apiKey");
      Intrinsics.checkNotNullParameter(mapId, "mapId");
      Intrinsics.checkNotNullParameter(locationList, "locationList");

      try {
         String locationListString = (new LocationBatch.LocationBatchSerializer()).toJson(locationList);
         String serverAddress = ServerUrls.getUasUrl();
         Intrinsics.checkNotNullExpressionValue(serverAddress, "SLIndoorLocationInfo.get\u2026AnalyticsServiceAddress()");
         (new SdkHttpClient(apiKey, serverAddress)).postJsonVoid("/v2/api/buildings/" + mapId + "/device-data/location", locationListString);
         // True only means no exception was thrown.
         return true;
      } catch (Exception e) {
         DataLogger.logger.logMessage("Error in uploadLocations: " + e);
         return false;
      }
   }
}
